/*
 * Shows the docs screen. It sets layoutId to the docs layout before BaseActivity.onCreate runs.
 */
package com.dalvonex.docreadermain.app.ui.main;

import android.os.Bundle;

import com.dalvonex.docreadermain.R;

import base.BaseActivity;

public class DocsActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.layoutId = R.layout.activity_docs;
        super.onCreate(savedInstanceState);
    }

}
