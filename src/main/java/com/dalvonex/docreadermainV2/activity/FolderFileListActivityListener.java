/*
 * Implements FolderFileAdapter.Callback and holds the FolderFileListActivity that creates it and
 * passes it to each adapter.
 */
package com.dalvonex.docreadermainV2.activity;

import folderadapter.FolderFileAdapter;

public final class FolderFileListActivityListener implements FolderFileAdapter.Callback {
    public final FolderFileListActivity activity;

    public FolderFileListActivityListener(FolderFileListActivity activity)
    {
        this.activity = activity;
    }
}
