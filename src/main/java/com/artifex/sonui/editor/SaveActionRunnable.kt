package com.artifex.sonui.editor

import android.app.ProgressDialog
import android.os.Handler

internal class SaveActionRunnable(
    val saver: SaveChangesListener
) : Runnable {
    override fun run() {
        val view = saver.prompt.view
        // if they want custom save use it.
        // otherwise, if they want save as use it
        // otherwise, use a regular save (a save in place).
        if (view.customDocData != null) {
            // Custom data wins over template; a template always goes through Save As.
            view.onCustomSaveButton(null)
        } else if (view.mIsTemplate) {
            view.doSaveAs(true, SaveAsCompleteRunner(this))
        } else {
            // The save is posted rather than run inline; SaveDocTask takes ownership of dismissing
            // this dialog.
            val dialog: ProgressDialog = Utilities.displayPleaseWaitWithCancel(view.context, null)

            // save our doc itself
            Handler().post(SaveDocTask(this, dialog))
        }
    }
}
