/*
 * Finishes an in-place save. The progress dialog is always dismissed first. On success, the file
 * state is committed and the UI refreshed, and any data-leak handlers run their post-save step,
 * which reloads the file. On failure, the error code is formatted into a message.
 */
package com.artifex.sonui.editor

import com.artifex.solib.SODocSaveListener

class SaveCompleteListener(val owner: SaveDocRunnable) : SODocSaveListener
{
    override fun onComplete(status: Int, errorCode: Int)
    {
        owner.dialog.dismiss()

        if (status==0)
        {
            owner.starter.view.mFileState.saveFile()
            owner.starter.view.updateUIAppearance()

            if (owner.starter.view.mDataLeakHandlers != null)
                owner.starter.view.mDataLeakHandlers!!.postSaveHandler(PostSaveReloadListener(this))
        }
        else
        {
            val msg = String.format(owner.starter.view.activity().getString(R.string.sodk_editor_error_saving_document_code), errorCode)
            Utilities.showMessage(owner.starter.view.activity(), owner.starter.view.activity().getString(R.string.sodk_editor_error), msg)
        }
    }
}
