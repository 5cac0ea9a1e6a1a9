/*
 * Shared base for the tool screens. It tints the status bar, initializes AdManager if needed, and
 * shows a loading layout. On a fresh launch from outside the app by a non-premium user, it plays
 * an app-open ad after a delay and only then calls loadCallback.onReady; other launches call
 * onReady at once. It also offers a rate-app dialog after certain request codes return, and passes
 * permission results to an overridable hook.
 */
package com.dalvonex.docreadermainV2.activity.pdfTools;

import ads.AdManager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import callbacks.OnToolReadyListener;

import com.dalvonex.docreadermain.R;

import config.AdConfig;

import java.util.concurrent.Callable;

import premium.PremiumFlags;

import rating.RateAppDialog;

import requests.RequestCodes;

public class BaseToolActivity extends AppCompatActivity {
    /**
     * True only when the launching intent carried from_app set to true.
     */
    public boolean fromApp = false;
    /**
     * Receives onReady when the screen may proceed: at once for premium users or in-app launches,
     * or after the app-open ad finishes.
     */
    public OnToolReadyListener loadCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        // Draw status bar icons as light on dark
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
        // Skipped when AdManager already reports itself initialized, since every tool screen
        // passes through this method.
        if (!AdManager.isInitialized) {
            AdManager.INSTANCE.initialize(this, "BaseToolActivity", false);
        }
        setContentView(R.layout.layout_loading_tool);
        fromApp = getIntent().getBooleanExtra("from_app", false);
        // A missing "from_app" extra marks a launch from outside the app. Only that path, and only
        // on first creation (not after a rotation restores saved state), can show the app-open ad.
        if (savedInstanceState == null && (getIntent() == null || !getIntent().hasExtra("from_app"))) {
            if (PremiumFlags.isPremium) {
                if (loadCallback != null) {
                    loadCallback.onReady();
                }
            } else {
                // Ads are disabled and both counters reset before the delayed app-open ad; the
                // ad's completion callback turns ads back on.
                AdManager.canShowAds = false;
                AdManager.setCounter(0, "APPOPENINTENT");
                AdManager.setCounter(0, "INTERACTION");
                // Posted on the main looper to run after AdConfig.APP_OPEN_DELAY milliseconds.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // Stays true until the completion callback below clears it.
                        AdManager.isShowingAppOpen = true;
                        AdManager.showAd("APPOPENINTENT", new Callable<Object>() {
                            @Override
                            public final Object call() throws Exception {
                                AdManager.canShowAds = true;
                                AdManager.isShowingAppOpen = false;
                                if (loadCallback != null) {
                                    loadCallback.onReady();
                                }
                                return null;
                            }
                        }, true);
                    }
                }, AdConfig.APP_OPEN_DELAY.intValue());
            }

        } else {
            if (loadCallback != null) {
                loadCallback.onReady();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The rate dialog is offered only when the app name contains "pdf" in any letter case, and
        // only after the editor tool or a file share returns; ads are turned off whenever the
        // dialog is shown.
        if (getResources().getString(R.string.app_name).toLowerCase().contains("pdf")) {
            if (requestCode == RequestCodes.EDITOR_TOOL.intValue()) {
                RateAppDialog.Companion.newInstance(this, "editor_tool_clicked", false).show(getSupportFragmentManager(), "RATEAPP");
                AdManager.canShowAds = false;
            } else if (requestCode == RequestCodes.FILE_SHARE.intValue()) {
                RateAppDialog.Companion.newInstance(this, "file_share_flow_completed", false).show(getSupportFragmentManager(), "RATEAPP");
                AdManager.canShowAds = false;
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(requestCode, grantResults);
    }


    /**
     * Empty hook called after every permission result; subclasses override it to act on
     * grantResults.
     */
    public void handlePermissionResult(int requestCode, int[] grantResults) {

    }


}
