/*
 * Handles a save-as result. On status 0 the view switches to the new path, clears changes, reloads
 * the file and takes the saved file's template flag; on status 1 the user path is cleared.
 */
package com.artifex.sonui.editor

import com.artifex.solib.SODocSaveListener

class SaveAsCompleteListener(val owner: SaveAsRunnable) : SODocSaveListener
{
    override fun onComplete(status: Int, errorCode: Int)
    {
        if (status == 0)
        {
            // set the new user path
            NUIDocView.setCurrentPath(owner.view, owner.newPath)
            owner.view.mFileState.setUserPath(owner.newPath)
            owner.view.mFileState.setHasChanges(false)
            owner.view.onSelectionChanged()

            owner.view.reloadFile()
            // template mode follows the saved file
            owner.view.templateMode = owner.view.mFileState.isTemplate
        }
        else if (status == 1)
            owner.view.mFileState.setUserPath(null)

        // The caller's listener receives the status and error code in every case, after the view
        // has been updated.
        owner.listener.onComplete(status, errorCode)
    }
}
