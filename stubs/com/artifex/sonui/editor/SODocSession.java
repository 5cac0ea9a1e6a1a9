// Stand-in for the document engine's session (the renderer is not available): opens the file it is given, reports its pages and load events.
package com.artifex.sonui.editor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.artifex.solib.ArDkDoc;
import com.artifex.solib.BytesLoader;
import com.artifex.solib.MuPDFDoc;

import java.util.ArrayList;
import java.util.List;

public class SODocSession
{
    public interface SODocSessionLoadListener
    {
        void onDocComplete();

        void onSelectionChanged(int selHash, int selLength);

        void onLayoutCompleted();

        void onPageLoad(int pageNumber);

        void onError(int errorCode, int details);

        void onCancel();
    }

    private final List<SODocSessionLoadListener> mListeners = new ArrayList<>();
    private SOFileState mFileState;
    private ArDkDoc mDoc;
    private Runnable mPasswordHandler;
    private boolean mOpen, mCancelled, mLoadError, mLoaded;
    private int mResult;
    private Bitmap mThumbnail;

    public SODocSession(Activity activity, NUIDocView.SessionCallbacks callbacks)
    {
    }

    public void open(String path, ConfigOptions cfg)
    {
        mDoc = BytesLoader.getExtension(path).equalsIgnoreCase("pdf") ? new MuPDFDoc(path) : new ArDkDoc(path);
        mOpen = true;
        new Handler(Looper.getMainLooper()).post(this::load);
    }

    private void load()
    {
        if (!mOpen)
            return;
        mResult = mDoc.load();
        if (mResult == ArDkDoc.ENCRYPTED && mPasswordHandler != null) {
            mPasswordHandler.run();
            return;
        }
        mLoadError = mResult < 0;
        mLoaded = true;
        for (SODocSessionLoadListener l : new ArrayList<>(mListeners))
            report(l);
    }

    private void report(SODocSessionLoadListener l)
    {
        if (mLoadError) {
            l.onError(-mResult, 0);
            return;
        }
        for (int i = 1; i <= mResult; i++)
            l.onPageLoad(i);
        l.onLayoutCompleted();
        l.onDocComplete();
    }

    /** A listener added after loading is told what was loaded. */
    public void addLoadListener(SODocSessionLoadListener l)
    {
        mListeners.add(l);
        if (mLoaded)
            new Handler(Looper.getMainLooper()).post(() -> report(l));
    }

    public boolean hasLoadError() { return mLoadError; }
    public boolean isOpen() { return mOpen; }
    public boolean isCancelled() { return mCancelled; }
    public ArDkDoc getDoc() { return mDoc; }
    public SOFileState getFileState() { return mFileState; }
    public void setFileState(SOFileState state) { mFileState = state; }
    public void setPasswordHandler(Runnable handler) { mPasswordHandler = handler; }

    public String getUserPath()
    {
        return mFileState == null ? null : mFileState.getUserPath();
    }

    public boolean canCreateThumbnail()
    {
        return mThumbnail == null && mDoc != null && !mDoc.mPages.isEmpty();
    }

    /** A blank page picture: the renderer that would draw the page is not available. */
    public void createThumbnail()
    {
        mThumbnail = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        mThumbnail.eraseColor(0xFFFFFFFF);
    }

    public void destroy()
    {
        mOpen = false;
        mCancelled = true;
        mListeners.clear();
    }
}
