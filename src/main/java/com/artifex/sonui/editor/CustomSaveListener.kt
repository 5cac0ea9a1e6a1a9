package com.artifex.sonui.editor

internal class CustomSaveListener(
    val task: CustomSaveTask
) : SOCustomSaveComplete {
    /**
     * Has-changes is cleared only on a zero (success) result; closeAfter alone decides whether
     * prefinish runs.
     */
    override fun onComplete(result: Int, path: String?, closeAfter: Boolean) {
        // clear the has-changes data
        if (result == 0) {
            task.view.mFileState.setHasChanges(false)
        }
        if (closeAfter) {
            task.view.prefinish()
        }
    }
}
