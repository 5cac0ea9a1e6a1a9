package com.artifex.sonui.editor

// runnable that does nothing
class EmptyRunnable : Runnable {
    override fun run() {
        ;
    }
}
