/*
 * Runnable wrapper that calls afterUndo on the DocView it was built with.
 */
package com.artifex.sonui.editor

class UndoRunnable(val docView: DocView) : Runnable
{
    override fun run() {
        docView.afterUndo()
    }
}
