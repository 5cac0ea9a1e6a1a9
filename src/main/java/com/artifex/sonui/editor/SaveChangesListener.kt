/*
 * The Save button dismisses the dialog and lets preSaveQuestion choose between SaveActionRunnable,
 * which saves, and DiscardSaveRunnable, which only runs onFinished.
 */
package com.artifex.sonui.editor

import android.content.DialogInterface

internal class SaveChangesListener(
    val prompt: UnsavedChangesPrompt
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()

        prompt.view.preSaveQuestion(SaveActionRunnable(this), DiscardSaveRunnable(this))
    }
}
