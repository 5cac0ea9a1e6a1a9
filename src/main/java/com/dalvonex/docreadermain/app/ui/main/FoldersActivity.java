/*
 * Hosts the folders screen, with a toolbar, a bottom banner ad and the main options menu. onCreate
 * starts the banner load, makes the toolbar the action bar, and colors the toolbar and the status
 * bar. onResume then shows the banner view and places the ad in it each time the screen comes
 * back. onOptionsItemSelected sends each menu choice to its action. For rate, contact, share and
 * premium it logs an analytics event first, and an exception from logging goes to the crash
 * reporter so the action still runs. Home and Back both finish the activity.
 */
package com.dalvonex.docreadermain.app.ui.main;

import premium.PremiumFlags;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import com.ralrenex.analytics.analytic.Analytics;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.SearchActivity;

import compat.ContextColorHelper;

import rating.RateAppDialog;

import helpers.IntentHelper;

import base.BaseToolbarActivity;

import launchers.PdfOpener;

import ads.AdManager;

import crash.CrashReporter;

import java.util.HashMap;

import ru.bartwell.exfilepicker.ExFilePicker;

public class FoldersActivity extends BaseToolbarActivity {

    public Toolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folders);
        // The banner is requested as the screen is created, and the view it fills is made visible
        // and shown in onResume.
        AdManager.INSTANCE.loadBanner(0, FoldersActivity.this, false);

        toolbar = findViewById(R.id.toolbar);
        // The toolbar must become the support action bar before the getSupportActionBar calls
        // below, which could otherwise return null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(getString(R.string.app_short_name));

        Window window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        PremiumFlags.trackScreen("folder_premium");
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem premiumMenuItem = menu.findItem(R.id.get_premium);
        premiumMenuItem.setIcon(ContextColorHelper.getDrawable(this, R.drawable.upgrade_new));
        MenuItem refreshMenuItem = menu.findItem(R.id.action_refresh_files);
        refreshMenuItem.setIcon(ContextColorHelper.getDrawable(this, R.drawable.refresh_new_ic));
        // The premium item is visible only when PremiumFlags.isPremium is true.
        if (PremiumFlags.isPremium) {
            premiumMenuItem.setVisible(true);
        } else {
            premiumMenuItem.setVisible(false);
        }

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every path ends at the single return true, so each item counts as handled, even an
        // unmatched id, and the superclass handler is never consulted.
        int id = item.getItemId();

        if (item.getItemId() == android.R.id.home) {
            onBackPressed(); // Finish the activity on Home button pressed
        } else if (id == R.id.action_rate_us) {
            // Analytics errors are caught and only logged to the crash reporter, so the rating
            // dialog still opens.
            try {
                Analytics.Companion.getInstance().logEvent("event_app_rate_us_folder_sceeen_press", null);
            } catch (Exception ex) {
                CrashReporter.getInstance().log(ex.getMessage());
            }
            RateAppDialog.Companion.newInstance(this, "_rate_us", true).show(getSupportFragmentManager(), "RATEAPP");
            AdManager.adsPaused = false;
        } else if (id == R.id.action_contact_us) {
            try {
                Analytics.Companion.getInstance().logEvent("event_app_contact_us_folder_sceeen_press", null);
            } catch (Exception ex) {
                CrashReporter.getInstance().log(ex.getMessage());
            }
            // The subject is the support prefix, then the app name, then the package in
            // parentheses, e.g. app name "Reader" gives "...Reader (com.dalvonex.docreadermain)".
            IntentHelper.sendEmail(FoldersActivity.this, getResources().getString(R.string.email_feedback),
                    getString(R.string.support_square_bracket) + getResources().getString(R.string.app_name) + " (" + getApplicationContext().getPackageName() + ")",
                    getString(R.string.support_for) + getResources().getString(R.string.app_name));
        } else if (id == R.id.action_share_us) {
            try {
                Analytics.Companion.getInstance().logEvent("event_app_share_app_folder_screen_press", null);
            } catch (Exception ex) {
                CrashReporter.getInstance().log(ex.getMessage());
            }

            IntentHelper.shareApp(getApplicationContext());
        } else if (id == R.id.action_privacy_policy) {
            IntentHelper.openPrivacyPolicy(getApplicationContext());
        } else if (id == R.id.action_how_to) {
            PdfOpener.openAsset(FoldersActivity.this, "howto.pdf");
        } else if (id == R.id.action_choose_from_dir) {

            // The picker lets the user choose one file only, from the listed extensions. It starts
            // at primary external storage, sorts by name descending, and has its sort and
            // new-folder buttons turned off.
            ExFilePicker exFilePicker = new ExFilePicker();
            String[] extens = new String[]{"docx", "pdf", "xls", "txt", "html", "ppt", "pptx"};
            exFilePicker.setShowOnlyExtensions(extens);
            exFilePicker.setCanChooseOnlyOneItem(true);
            exFilePicker.setNewFolderButtonDisabled(true);
            exFilePicker.setSortButtonDisabled(true);
            exFilePicker.setSortingType(ExFilePicker.SortingType.NAME_DESC);
            exFilePicker.setStartDirectory("/storage/emulated/0/");
            exFilePicker.setChoiceType(ExFilePicker.ChoiceType.FILES);
            // Request code 100 tags the picker's result when it is delivered back to this
            // activity.
            exFilePicker.start(this, 100);

        } else if (id == R.id.get_premium) {

            try {
                // Only the premium event carries a parameter map, with location set to top_menu;
                // the other events pass null.
                HashMap<String, String> params = new HashMap<>();
                params.put("location", "top_menu");
                Analytics.Companion.getInstance().logEvent("event_app_premium_folder_screen_press", params);
            } catch (Exception ex) {
                CrashReporter.getInstance().log(ex.getMessage());
            }
            PremiumFlags.openPremium(FoldersActivity.this, "folders_crown_pressed_top_menu", "folder_premium", null, null);

        } else if (id == R.id.search) {
            Intent intent = new Intent(FoldersActivity.this, SearchActivity.class);
            startActivity(intent);
        }
        return true;
    }

    @Override
    public final void onBackPressed() {
        // Back closes the screen with finish() instead of the default back handling.
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The banner container is set visible on each resume before showBanner places the ad in
        // it.
        findViewById(R.id.bottomAdView).setVisibility(View.VISIBLE);
        AdManager.showBanner(0, FoldersActivity.this, findViewById(R.id.bottomAdView), true, "FoldersActivity");
    }

}
