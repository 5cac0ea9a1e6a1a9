/*
 * Shows a cancellable wait dialog, then posts the save to the calling thread's Looper.
 */
package com.artifex.sonui.editor

import android.os.Handler

class SaveProgressStarter(val view: NUIDocView) : Runnable
{
    override fun run()
    {
        val dialog = Utilities.displayPleaseWaitWithCancel(view.context, null)
        Handler().post(SaveDocRunnable(this, dialog))
    }
}
