package com.artifex.sonui.editor

import android.content.DialogInterface

internal class DiscardChangesListener(val prompt: UnsavedChangesPrompt) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()

        val view = prompt.view

        // Resets state first; onFinished runs last, after pending changes are cleared and
        // prefinish has run.
        view.resetDocState()

        // we no longer have changes
        view.mHasPendingChanges = false

        // run our prefinish
        view.prefinish()

        // and run our finished code
        prompt.onFinished?.run()
    }
}
