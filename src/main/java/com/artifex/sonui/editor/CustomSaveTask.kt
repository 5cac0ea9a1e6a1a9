package com.artifex.sonui.editor

import java.io.File
import java.io.IOException

internal class CustomSaveTask(
    val view: NUIDocView
) : Runnable {
    override fun run() {
        // determine the 'original path' we want to use
        var path = view.mFileState.getUserPath()
        if (path == null) {
            path = view.mFileState.getOpenedPath()
        }
        val originalFile = File(path)

        // run our pre save code
        view.preSave()

        // preSave has already run even if the handler throws. An unsupported custom save is
        // ignored; a failed one is reported.
        try {
            view.mDataLeakHandlers.customSaveHandler(
                originalFile.name,
                view.mSession.getDoc(),
                view.customDocData,
                CustomSaveListener(this)
            )
        } catch (ex: UnsupportedOperationException) {
            // custom save is not supported here; ignore
        } catch (ex: IOException) {
            // the custom save failed; tell the user
            Utilities.showMessage(view.activity(), view.activity().getString(R.string.sodk_editor_error), ex.message)
        }
    }
}
