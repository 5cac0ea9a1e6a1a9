/*
 * Saves the session's document to the file state's internal path, reporting to
 * SaveCompleteListener.
 */
package com.artifex.sonui.editor

import android.app.ProgressDialog

class SaveDocRunnable(val starter: SaveProgressStarter, val dialog: ProgressDialog) : Runnable
{
    override fun run()
    {
        starter.view.mSession!!.doc!!.saveTo(starter.view.mFileState!!.internalPath, SaveCompleteListener(this))
    }
}
