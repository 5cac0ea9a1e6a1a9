/*
 * Runnable whose run method does nothing.
 */
package com.artifex.sonui.editor

class NoOpRunnable : Runnable {
    override fun run() {

    }
}
