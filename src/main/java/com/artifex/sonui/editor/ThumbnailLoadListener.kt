/*
 * Relays load events from the reused, already open session to the view and requests at most one
 * thumbnail. Unlike the state and Uri listeners, it has no finished-view guard. It also sets the
 * page number text on completion, and it ignores errors once the session is no longer open.
 */
package com.artifex.sonui.editor

class ThumbnailLoadListener(val owner: DocOpenLayoutListener) : SODocSession.SODocSessionLoadListener
{
    // Per-listener flag ensuring createThumbnail is requested at most once.
    var thumbnailCreated = false

    override fun onDocComplete()
    {
        owner.view.hideProgress()
        owner.view.onDocCompleted()
        owner.view.setPageNumberText()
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
        owner.view.hideProgress()
        owner.view.onPageLoaded(pageNumber)
        owner.view.enableUI()

        if (!owner.view.firstPageShown)
        {
            owner.view.firstPageShown = true
            owner.view.showTab(owner.view.mCurrentTab)
        }

        // Page 0 never triggers it: with pages 0, 1 and 2 loading, only page 1 starts the
        // thumbnail, and only if the session allows one.
        if (pageNumber >= 1 && !thumbnailCreated && owner.view.mSession.canCreateThumbnail())
        {
            thumbnailCreated = true
            owner.view.mSession.createThumbnail()
        }
    }

    override fun onError(errorCode: Int, details: Int)
    {
        if (!owner.view.mSession.isOpen)
            return
        owner.view.disableUI()
        owner.view.hideProgress()
        if (!(owner.view.mSession.isCancelled && errorCode == 6))
        {
            val msg = Utilities.getOpenErrorDescription(owner.view.context, errorCode)
            Utilities.showMessage(owner.activity, owner.view.context.getString(R.string.sodk_editor_error), msg)
        }
    }

    override fun onCancel()
    {
        owner.view.hideProgress()
        owner.view.disableUI()
    }
}
