package com.artifex.sonui.editor

import android.app.AlertDialog

/**
 * A dialog which lets the user choose to Save, Discard or Continue Editing.
 */
internal class UnsavedChangesPrompt(
    val view: NUIDocView,
    val onFinished: Runnable?
) : Runnable {
    override fun run() {
        // correct for secure save where appropriate
        var saveResID: Int = R.string.sodk_editor_save
        // Custom doc data switches the Save button to the app's "secure_save_upper" label, when
        // the app defines one.
        if (view.customDocData != null) {
            // custom save data is set, so use the app's secure-save label if it defines one
            val resources = view.context.resources
            val resID = resources.getIdentifier(
                "secure_save_upper",
                "string",
                view.context.packageName
            )
            // getIdentifier returns 0 when no such string exists, so the default Save label is
            // kept.
            if (resID != 0) {
                saveResID = resID
            }
        }

        // Not cancelable, so the prompt can close only through one of the three buttons.
        val dialog =
            AlertDialog.Builder(view.activity(), R.style.sodk_editor_alert_dialog_style)
                .setTitle(R.string.sodk_editor_document_has_been_modified)
                .setMessage(R.string.sodk_editor_would_you_like_to_save_your_changes)
                .setCancelable(false)
                .setPositiveButton(saveResID, SaveChangesListener(this))
                .setNegativeButton(R.string.sodk_editor_discard, DiscardChangesListener(this))
                .setNeutralButton(
                    R.string.sodk_editor_continue_editing,
                    ContinueEditingListener()
                )
                .create()
        dialog.show()
    }
}
