/*
 * Implements LabelFileAdapter.Callback and holds the LabelFileListActivity that creates it for its
 * adapters.
 */
package com.dalvonex.docreadermainV2.activity;

import labeladapter.LabelFileAdapter;

public final class LabelFileListListener
        implements LabelFileAdapter.Callback
{
    public final LabelFileListActivity activity;

    public LabelFileListListener(LabelFileListActivity activity)
    {
        this.activity = activity;
    }

}
