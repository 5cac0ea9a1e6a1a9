/*
 * Tears down the document on the thread started when the close dialog shows. It releases and
 * clears every page and detaches and drops the adapter. It runs endDocSession for any pending end
 * and clears it, destroys the session, then posts DocSessionDoneRunnable to the UI thread.
 */
package com.artifex.sonui.editor

class DocCloseRunnable(val owner: CloseProgressShowListener) : Runnable
{
    override fun run()
    {
        val doc = owner.view.doc
        if (doc != null)
        {
            for (i in 0 until doc.mPages.size)
            {
                val thePage = doc.mPages[i]
                thePage?.releasePage()
            }
            doc.mPages.clear()
        }

        if (owner.view.mAdapter != null)
            owner.view.mAdapter!!.setDoc(null)
        owner.view.mAdapter = null

        if (owner.view.pendingDocEnd != null)
        {
            owner.view.endDocSession(owner.view.pendingDocEnd!!)
            owner.view.pendingDocEnd = null
        }

        if (owner.view.mSession != null)
            owner.view.mSession!!.destroy()

        owner.view.activity().runOnUiThread(DocSessionDoneRunnable(this))
    }
}
