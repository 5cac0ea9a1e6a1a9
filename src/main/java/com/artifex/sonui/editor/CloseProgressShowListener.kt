/*
 * Starts document teardown on a new thread once the close progress dialog is shown.
 */
package com.artifex.sonui.editor

import android.app.ProgressDialog
import android.content.DialogInterface

class CloseProgressShowListener(val view: NUIDocView, val dialog: ProgressDialog) : DialogInterface.OnShowListener
{
    override fun onShow(di: DialogInterface?)
    {
        Thread(DocCloseRunnable(this)).start()
    }
}
