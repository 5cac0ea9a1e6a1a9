/*
 * Activity that adds nothing to BaseWebActivity; onCreate and onDestroy only pass through to it
 * and are final here.
 */
package com.selrivio.utilities.util.web;

import android.os.Bundle;

import webbase.BaseWebActivity;

public class TrustedWebAppActivity extends BaseWebActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
