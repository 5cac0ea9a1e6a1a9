package com.artifex.sonui.editor

import com.artifex.solib.SODocSaveListener

internal class DocSaveListener(
    val task: SaveDocTask
) : SODocSaveListener {
    /**
     * The wait dialog is dismissed first, whatever the result.
     */
    override fun onComplete(result: Int, errorCode: Int) {
        // done saving
        task.dialog.dismiss()

        // Only a zero result counts as success; file state is saved only then.
        if (result == 0) {
            // update the file state
            task.saveAction.saver.prompt.view.mFileState.saveFile()

            val view = task.saveAction.saver.prompt.view

            // With no data-leak handlers the inline block finishes at once; otherwise
            // SaveAsFinishListener finishes after the post-save handler.
            view.mDataLeakHandlers?.postSaveHandler(SaveAsFinishListener(this)) ?: {
                view.resetDocState()

                // run our prefinish code
                view.prefinish()

                // run our finished code
                task.saveAction.saver.prompt.onFinished?.run()

                // no post-save
                Unit
            }()
        } else {
            // something went wrong
            val view = task.saveAction.saver.prompt.view
            // On failure onFinished never runs; errorCode is shown formatted into the error
            // text.
            view.resetDocState()
            val text = String.format(
                view.activity().getString(R.string.sodk_editor_error_saving_document_code),
                errorCode)
            Utilities.showMessage(
                view.activity(),
                view.activity().getString(R.string.sodk_editor_error), text)
        }
    }
}
