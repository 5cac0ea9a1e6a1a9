/*
 * Forwards a tap on a folder card's menu to the adapter's documentCallback, with the snapshot
 * behind that card.
 */
package com.dalvonex.a1officecloudmodule.folderModel;

import android.view.View;


import folders.FolderViewHolder;

/** A tap on a folder card's menu goes to the adapter's document callback with the card's document. */
public class FolderMoreClickListener implements View.OnClickListener {
    private final FolderDocsFirebaseAdapter adapter;
    private final FolderViewHolder holder;

    public FolderMoreClickListener(FolderDocsFirebaseAdapter adapter, FolderViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.documentCallback != null) {
            // The position is taken from the holder when tapped, not when bound, so the snapshot
            // matches the card's current place in the list.
            adapter.documentCallback.onSnapshotClick(adapter.getSnapshots().getSnapshot(holder.getAdapterPosition()));
        }
    }
}
