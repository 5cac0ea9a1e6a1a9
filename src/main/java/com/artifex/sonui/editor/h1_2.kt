package com.artifex.sonui.editor

import android.view.View
import com.dalvonex.a1officecloudmodule.share.ShareFileActivity
import com.melvinia.beacon.internal.presentation.ui.chat.header.ChatHeaderView

/** A click listener whose [id] picks what a click on [owner]'s view does. */
class h1_2(private val owner: Any, private val id: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (id) {
            // the chat header's back button
            4 -> (owner as ChatHeaderView).listener?.invoke()
            // the share screen's WhatsApp button
            6 -> ShareFileActivity.shareToWhatsApp(owner as ShareFileActivity)
        }
    }
}
