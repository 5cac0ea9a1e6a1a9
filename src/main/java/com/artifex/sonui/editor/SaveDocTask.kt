/*
 * Saves the session's document to the file state's internal path, and DocSaveListener then
 * dismisses the progress dialog and handles the result.
 */
package com.artifex.sonui.editor

import android.app.ProgressDialog

internal class SaveDocTask(
    val saveAction: SaveActionRunnable,
    val dialog: ProgressDialog
) : Runnable {
    override fun run() {
        saveAction.saver.prompt.view.mSession.getDoc().saveTo(
            saveAction.saver.prompt.view.mFileState.getInternalPath(), DocSaveListener(this))
    }
}
