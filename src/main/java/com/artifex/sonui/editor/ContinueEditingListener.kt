package com.artifex.sonui.editor

import android.content.DialogInterface

/**
 * Only dismisses the prompt; onFinished is never run on this path.
 */
internal class ContinueEditingListener() : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()

        // NOTE: nothing to do here, we're continuing editing.
    }
}
