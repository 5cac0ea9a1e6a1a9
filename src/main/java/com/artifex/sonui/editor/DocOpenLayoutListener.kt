/*
 * Opens a document into the editor after the view's first global layout. The UI is reset and
 * disabled first. Then one of three paths runs: reuse an existing session, reopen from saved file
 * state, or resolve the start Uri to a filesystem path and open a new session. Each path hands the
 * session's doc to the views and attaches a load listener that later re-enables the UI. Every
 * normal return sets loadAttempted.
 */
package com.artifex.sonui.editor

import android.app.Activity
import android.net.Uri
import android.util.Log
import android.view.ViewTreeObserver
import com.artifex.solib.BytesLoader

// this listener gets called when the view is layed out and ready to render
class DocOpenLayoutListener(val view: NUIDocView, val activity: Activity) : ViewTreeObserver.OnGlobalLayoutListener
{
    override fun onGlobalLayout()
    {
        // only want this listner to be called the first time
        view.docView.getViewTreeObserver().removeOnGlobalLayoutListener(this)

        // The UI stays disabled until a load listener calls enableUI on document completion or
        // page load.
        view.resetViews()
        view.prepareViews()
        view.disableUI()

        // if we have a session, use it without opening.
        // Else open as per our state or the start Uri
        if (view.mIsSession)
        {
            // what if the session has already failed to load?
            if (view.mSession.hasLoadError())
            {
                view.disableUI()
            }

            // Session branch: the document is already open, so open is never called here. A file
            // state is built for the session's user path and attached to it.
            view.openedPath = view.mSession.userPath
            // This branch and the state branch require file-state support. Without it, the method
            // throws before loadAttempted is set.
            if (!view.mDocCfgOptions!!.usesFileState())
                throw UnsupportedOperationException()
            view.mFileState = view.stateFactory.stateForPath(view.openedPath, view.templateMode)
            view.mFileState.setForeignData(view.foreignData)
            view.mSession.setFileState(view.mFileState)
            view.mFileState.openFile(view.templateMode)
            view.mFileState.setHasChanges(false)
            // Here the current path is the user path, whereas the Uri branch uses openedPath.
            NUIDocView.setCurrentPath(view, view.mFileState.userPath)
            view.docView.setDoc(view.mSession.doc)
            if (view.usePagesView())
                view.pagesView.setDoc(view.mSession.doc)
            view.mAdapter.setDoc(view.mSession.doc)

            // The password runnable dereferences mDocumentListener with !!, so it is only
            // installed when a listener exists.
            if (view.mDocumentListener != null)
                view.mSession.setPasswordHandler(SessionPasswordPromptRunnable(this))

            // get the thumbnail if needed
            view.mSession.addLoadListener(ThumbnailLoadListener(this))

            if (view.usePagesView())
            {
                // The integer resource is read as a percentage: a value of 25 gives a pages-view
                // scale of 0.25, while the other two branches use a fixed 0.2.
                val pct = view.resources.getInteger(R.integer.sodk_editor_pagelist_width_percentage).toFloat() / 100.0f
                view.pagesView.setScale(pct)
            }
        }
        else if (view.mState != null)
        {
            // get these from the state
            if (!view.mDocCfgOptions!!.usesFileState())
                throw UnsupportedOperationException()
            // State branch: the saved state itself becomes the file state. A new session is
            // created around it, and its handlers and load listener are attached before open is
            // called.
            view.openedPath = view.mState!!.openedPath
            NUIDocView.setCurrentPath(view, view.mState!!.userPath)
            view.mFileState = view.mState!!
            view.mFileState.openFile(view.templateMode)
            view.mSession = SODocSession(activity, view.sessionCallbacks)
            view.mSession.setFileState(view.mFileState)
            if (view.mDocumentListener != null)
                view.mSession.setPasswordHandler(StatePasswordPromptRunnable(this))
            view.mSession.addLoadListener(StateSessionLoadListener(this))
            view.mSession.open(view.mFileState.internalPath, view.mDocCfgOptions)
            view.docView.setDoc(view.mSession.doc)
            if (view.usePagesView())
                view.pagesView.setDoc(view.mSession.doc)
            view.mAdapter.setDoc(view.mSession.doc)
            if (view.usePagesView())
                view.pagesView.setScale(0.2f)
        }
        else if (view.mStartUri == null)
        {
            // some problem with the Uri
            view.loadAttempted = true
            // Neither session, state nor Uri is available: an error is shown and the activity
            // finishes.
            Utilities.showMessageAndFinish(activity,
                    view.getContext().getString(R.string.sodk_editor_error_opening_doc),
                    view.getContext().getString(R.string.sodk_editor_invalid_location))
            return
        }
        else
        {
            // what scheme?
            val scheme = view.mStartUri!!.scheme

            // The scheme is compared case-insensitively, and a null scheme falls through to the
            // plain path branch.
            if (scheme != null && scheme.equals("content", ignoreCase = true))
            {
                // Results starting with three dashes are error markers rather than paths.
                val path = BytesLoader.resolveContentUri(view.context, view.mStartUri!!)

                // The exact marker is tested before the prefix check, otherwise it would get the
                // temp-file message below.
                if (path == "---fileOpen")
                {
                    view.loadAttempted = true
                    Utilities.showMessageAndFinish(activity,
                            view.getContext().getString(R.string.sodk_editor_content_error),
                            view.getContext().getString(R.string.sodk_editor_error_opening_from_other_app))
                    return
                }

                if (path.startsWith("---"))
                {
                    view.loadAttempted = true
                    val cantCreateTemp = view.getResources().getString(R.string.sodk_editor_cant_create_temp_file)
                    Utilities.showMessageAndFinish(activity,
                            view.getContext().getString(R.string.sodk_editor_content_error),
                            view.getContext().getString(R.string.sodk_editor_error_opening_from_other_app) + ": \n\n" + cantCreateTemp
                    )
                    return
                }

                // remember this path for deletion later when no longer
                // necessary to have a copy in the filesystem
                view.openedPath = path
                // The deletion is queued only in template mode.
                if (view.templateMode)
                    view.addDeleteOnClose(view.openedPath!!)
            }
            else
            {
                // Non-content Uris use their path directly. Uri.getPath returns null for opaque
                // Uris, which are rejected with a message and a log line.
                view.openedPath = view.mStartUri!!.path

                if (view.openedPath == null)
                {
                    view.loadAttempted = true
                    Utilities.showMessageAndFinish(activity,
                            view.getContext().getString(R.string.sodk_editor_invalid_file_name),
                            view.getContext().getString(R.string.sodk_editor_error_opening_from_other_app)
                    )
                    Log.e("NUIDocView", " Uri has no path: " + view.mStartUri.toString())
                    return
                }
            }

            NUIDocView.setCurrentPath(view, view.openedPath)

            // Unlike the other two branches, this one falls back to SOFileStateDummy instead of
            // throwing when file state is off.
            view.mFileState =
                if (view.mDocCfgOptions!!.usesFileState())
                    view.stateFactory.stateForPath(view.openedPath, view.templateMode)
                else
                    SOFileStateDummy(view.openedPath)

            view.mFileState.openFile(view.templateMode)
            view.mFileState.setHasChanges(false)
            view.mSession = SODocSession(activity, view.sessionCallbacks)
            view.mSession.setFileState(view.mFileState)
            if (view.mDocumentListener != null)
                view.mSession.setPasswordHandler(UriPasswordPromptRunnable(this))

            // The listener is registered before open so it is in place when load events start.
            view.mSession.addLoadListener(UriSessionLoadListener(this))
            view.mSession.open(view.mFileState.internalPath, view.mDocCfgOptions)
            view.docView.setDoc(view.mSession.doc)
            if (view.usePagesView())
                view.pagesView.setDoc(view.mSession.doc)
            view.mAdapter.setDoc(view.mSession.doc)
            if (view.usePagesView())
                view.pagesView.setScale(0.2f)
        }

        // The three opening branches reach this point; error branches returned early after setting
        // loadAttempted themselves.
        view.createInputView()
        view.loadAttempted = true
    }
}
