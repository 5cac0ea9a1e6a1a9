package com.artifex.sonui.editor

internal class SaveAsResultHandler(
    val task: SaveAsTask
) : SOSaveAsComplete {
    override fun onFilenameSelected(target: String): Boolean {
        // Without a caller callback, every filename is accepted.
        return task.complete?.onFilenameSelected(target) ?: true
    }

    override fun onComplete(result: Int, path: String?) {
        // On zero the saved path becomes the user path; result 1 clears it; other results leave it
        // unchanged.
        if (result == 0) {
            NUIDocView.updateSavedPath(task.view, path)

            // update the path in the file state
            task.view.mFileState.setUserPath(path)

            // then close, if they want that behavior
            if (task.closeAfter) {
                task.view.prefinish()
            }

            // if it's already done, don't do it again.
            if (task.view.mFinished) {
                return
            }

            // clear our has-changes data
            task.view.mFileState.setHasChanges(false)

            // and reload selection
            task.view.onSelectionChanged()

            // reload the file
            task.view.reloadFile()

            // update our template state
            task.view.mIsTemplate = task.view.mFileState.isTemplate()
        } else if (result == 1) {
            // reset the user path
            task.view.mFileState.setUserPath(null)
        }

        // run our callback, if there is one
        task.complete?.onComplete(result, path)
    }
}
