/*
 * Relays load events from a session opened from the start Uri to the view, with the same
 * finished-view guards as the state listener. The first page load shows the current tab once, and
 * errors disable the UI before usually showing a message.
 */
package com.artifex.sonui.editor

class UriSessionLoadListener(val owner: DocOpenLayoutListener) : SODocSession.SODocSessionLoadListener
{
    override fun onDocComplete()
    {
        // Callbacks arriving after the view has finished return here without touching the UI.
        if (owner.view.mFinished)
            return
        owner.view.hideProgress()
        owner.view.onDocCompleted()
        owner.view.enableUI()
    }

    override fun onSelectionChanged(selHash: Int, selLength: Int)
    {
        owner.view.onSelectionMonitor(selHash, selLength)
    }

    override fun onLayoutCompleted()
    {
        NUIDocView.markLayoutDone(owner.view)
        owner.view.onLayoutChanged()
    }

    override fun onPageLoad(pageNumber: Int)
    {
        if (owner.view.mFinished)
            return
        owner.view.hideProgress()
        owner.view.onPageLoaded(pageNumber)
        owner.view.enableUI()

        if (!owner.view.firstPageShown)
        {
            owner.view.firstPageShown = true
            owner.view.showTab(owner.view.mCurrentTab)
        }
    }

    override fun onError(errorCode: Int, details: Int)
    {
        if (owner.view.mFinished)
            return
        owner.view.disableUI()
        owner.view.hideProgress()
        // Error code 6 from a cancelled session shows nothing.
        if (!(owner.view.mSession.isCancelled && errorCode == 6))
        {
            val msg = Utilities.getOpenErrorDescription(owner.view.context, errorCode)
            Utilities.showMessage(owner.activity, owner.view.context.getString(R.string.sodk_editor_error), msg)
        }
    }

    override fun onCancel()
    {
        owner.view.disableUI()
        owner.view.hideProgress()
    }
}
