/*
 * Tracks one open file through three paths and a change flag, with Factory choosing a fresh cache
 * path for the working copy. openFile copies the opened file into the working copy, the session
 * works on that copy, and saveFile copies it back out to the user path. So openFile must run
 * before the session opens the internal path, and saveFile after the session has saved there. A
 * template has no user path until setUserPath gives it one.
 */
package com.artifex.sonui.editor;

import android.content.Context;

import com.artifex.solib.BytesLoader;

import java.io.File;

/**
 * The state of an open file: the path it came from, the user's path (null for a template) and the
 * internal working copy that the session opens and saves into.
 */
public class SOFileState
{
    /** Makes file states whose working copies live in the app's cache. */
    public static class Factory
    {
        private final File mDir;

        public Factory(Context context)
        {
            mDir = new File(context.getCacheDir(), "sodk_internal");
        }

        public SOFileState stateForPath(String path, boolean template)
        {
            mDir.mkdirs();
            // The nanoTime name keeps each working copy distinct and keeps the source's extension.
            // For example, "report.docx" gives a run of digits followed by ".docx", while a source
            // without an extension gives a name ending in a bare dot.
            String internal = new File(mDir, System.nanoTime() + "." + BytesLoader.getExtension(path)).getPath();
            return new SOFileState(path, internal, template);
        }
    }

    private String mUserPath;
    private final String mOpenedPath;
    private final String mInternalPath;
    private boolean mTemplate;
    private boolean mHasChanges;
    private Object mForeignData;

    public SOFileState(String path, String internalPath, boolean template)
    {
        mOpenedPath = path;
        mInternalPath = internalPath;
        mTemplate = template;
        // Templates start without a user path, so saveFile copies nothing until a Save As sets
        // one.
        mUserPath = template ? null : path;
    }

    public String getUserPath() { return mUserPath; }
    public String getOpenedPath() { return mOpenedPath; }
    public String getInternalPath() { return mInternalPath; }
    public boolean isTemplate() { return mTemplate; }
    public boolean hasChanges() { return mHasChanges; }
    public void setHasChanges(boolean changes) { mHasChanges = changes; }
    public void setForeignData(Object data) { mForeignData = data; }

    /** A saved-as file is the user's own, no longer a template. */
    public void setUserPath(String path)
    {
        mUserPath = path;
        // Clearing the path with null leaves the template flag as it was.
        if (path != null)
            mTemplate = false;
    }

    /** Makes the working copy of the opened file. */
    public void openFile(boolean template)
    {
        mTemplate = template;
        // Equal paths, as in SOFileStateDummy, mean the session works on the file itself, so there
        // is nothing to copy. copyFile's boolean result is ignored.
        if (!mInternalPath.equals(mOpenedPath))
            BytesLoader.copyFile(mOpenedPath, mInternalPath);
    }

    /** Copies a save of the working copy to the user's file. */
    public void saveFile()
    {
        if (mUserPath != null && !mUserPath.equals(mInternalPath))
            BytesLoader.copyFile(mInternalPath, mUserPath);
        // The change flag clears even when no copy was made, as for a template with no user path.
        mHasChanges = false;
    }
}
