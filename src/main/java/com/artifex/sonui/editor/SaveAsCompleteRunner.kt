/*
 * The save-as callback for template saves accepts every chosen filename and runs the prompt's
 * onFinished whatever the result, failures included.
 */
package com.artifex.sonui.editor

internal class SaveAsCompleteRunner(
    val saveAction: SaveActionRunnable
) : SOSaveAsComplete {
    override fun onFilenameSelected(target: String): Boolean {
        return true
    }

    override fun onComplete(result: Int, path: String?) {
        // run our finished code
        saveAction.saver.prompt.onFinished?.run()
    }
}
