package com.artifex.sonui.editor

internal class DiscardSaveRunnable(
    val saver: SaveChangesListener
) : Runnable {
    /**
     * Skips saving and prefinish; only onFinished runs.
     */
    override fun run() {
        // just run our finished code.
        saver.prompt.onFinished?.run()
    }
}
