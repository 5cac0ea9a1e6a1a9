/*
 * Another Runnable whose run has no effect when it is invoked.
 */
package com.artifex.sonui.editor

internal class NoOpRunnableSecond : Runnable {
    override fun run() {
        // do nothing.
    }
}
