/*
 * The post-save callback after an in-place save accepts every filename. Only a zero result resets
 * the document state, runs prefinish and then the prompt's onFinished, and any other result does
 * nothing.
 */
package com.artifex.sonui.editor

internal class SaveAsFinishListener(
    val docSave: DocSaveListener
) : SOSaveAsComplete {
    override fun onFilenameSelected(target: String): Boolean {
        return true
    }

    override fun onComplete(result: Int, path: String?) {
        if (result == 0) {
            docSave.task.saveAction.saver.prompt.view.resetDocState()

            // run our prefinish code
            docSave.task.saveAction.saver.prompt.view.prefinish()

            // finally, run our finished code
            docSave.task.saveAction.saver.prompt.onFinished?.run()
        }
    }
}
