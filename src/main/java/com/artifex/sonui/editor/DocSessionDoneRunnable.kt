/*
 * Final UI-thread step of closing: it dismisses the progress dialog, then notifies the doc-state
 * listener and session callbacks if present.
 */
package com.artifex.sonui.editor

class DocSessionDoneRunnable(val owner: DocCloseRunnable) : Runnable
{
    override fun run()
    {
        owner.owner.dialog.dismiss()
        if (owner.owner.view.mDocStateListener != null)
            owner.owner.view.mDocStateListener!!.done()
        if (owner.owner.view.sessionCallbacks != null)
            owner.owner.view.sessionCallbacks!!.onDocClosed()
    }
}
