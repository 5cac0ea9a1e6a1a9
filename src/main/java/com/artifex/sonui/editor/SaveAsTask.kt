package com.artifex.sonui.editor

import java.io.File

/**
 * Runs a Save As through the signing handler, or else through the data leak handlers.
 */
internal class SaveAsTask(
    val view: NUIDocView,
    val complete: SOSaveAsComplete?,
    val closeAfter: Boolean
) : Runnable {
    override fun run() {
        // An UnsupportedOperationException from either handler is swallowed here.
        try {
            // determine the 'original path' we want to use
            var path = view.mFileState.getUserPath()
            if (path == null) {
                path = view.mFileState.getOpenedPath()
            }
            val originalFile = File(path)

            val result = SaveAsResultHandler(this)
            val saveAs = view.mSigningHandler

            val dataleak = view.mDataLeakHandlers

            // The signing handler takes precedence; with neither handler set, nothing runs and
            // complete is never called.
            if (saveAs != null) {
                saveAs.saveAsHandler(originalFile.name, result)
            } else if (dataleak != null) {
                dataleak.saveAsHandler(
                    originalFile.name,
                    view.mSession.doc,
                    result
                )
            }
        } catch (ex: UnsupportedOperationException) {
            // save-as is not supported here; ignore
        }
    }
}
