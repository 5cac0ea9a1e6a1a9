/*
 * Forwards a tap on a folder card to the adapter's folderCallback, passing the folder model fixed
 * when the listener was built.
 */
package com.dalvonex.a1officecloudmodule.folderModel;

import android.view.View;

import folders.FolderModel;

/** A tap on a folder card goes to the adapter's folder callback. */
public class FolderClickListener implements View.OnClickListener {
    private final FolderDocsFirebaseAdapter adapter;
    private final FolderModel model;

    public FolderClickListener(FolderDocsFirebaseAdapter adapter, FolderModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        // The callback is read at click time; with none set, the tap is ignored.
        if (adapter.folderCallback != null) adapter.folderCallback.onFolderClick(model);
    }
}
