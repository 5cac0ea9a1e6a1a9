/*
 * Hosts the PDF tools screen: a toolbar, a banner ad and a ToolsFragment that lists the tools.
 * onCreate asks for storage permission when it is not granted. It then builds a new ToolsFragment,
 * hands it the toolItems list and this activity as listener through static fields, and puts it
 * into the layout. loadTools fills the fragment's tool list from ToolRepository. openTool turns a
 * chosen ToolInstance into a tool screen, a store page, the premium flow, an interstitial or an
 * editor launch.
 */
package com.dalvonex.docreadermain.app.ui.main;

import premium.PremiumFlags;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralrenex.analytics.analytic.Analytics;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.SearchActivity;
import com.dalvonex.docreadermainV2.activity.pdfTools.PrintPdfActivity;
import com.dalvonex.docreadermainV2.activity.pdfTools.ToolsViewActivity;
import com.dalvonex.docreadermainV2.model.pdfTools.ToolInstance;
import com.dalvonex.docreadermainV2.utilities.pdfTools.ToolRepository;

import util.StringUtils;

import fragments.ToolsFragment;

import model.FileInfo;

import compat.ContextColorHelper;

import permissions.PermissionChecker;

import rating.RateAppDialog;

import helpers.DialogHelper;
import helpers.IntentHelper;

import base.BaseToolsActivity;

import launchers.EditLauncher;
import launchers.PdfOpener;

import ads.AdManager;

import crash.CrashReporter;

import callbacks.ToolsCallback;

import ui.InterstitialManager;

import popup.FilePopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import ru.bartwell.exfilepicker.ExFilePicker;

public class ToolsActivity extends BaseToolsActivity implements ToolsCallback, FilePopupMenu.PopupMenuCallback {
    public Toolbar toolbar;
    /**
     * The same list object is handed to the fragment through ToolsFragment.fileInfos in onCreate.
     */
    public final ArrayList<FileInfo> toolItems = new ArrayList<>();
    public ToolsFragment toolsFragment = null;
    /**
     * Looked up in onCreate and hidden in onCreateOptionsMenu for ad-free users; the menu is built
     * after onCreate, so the field is set by then.
     */
    public View greyLine;

    @Override
    public final void setLoading(boolean isLoading) {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools);
        AdManager.INSTANCE.loadBanner(0, ToolsActivity.this, false);
        greyLine = findViewById(R.id.viewGreyLine);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(getString(R.string.app_short_name));

        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        // Permission is requested only when it is missing, passing one callback for the grant
        // outcome and one for the refusal outcome.
        if (!PermissionChecker.isGranted(ToolsActivity.this)) {
            PermissionChecker.requestPermissions("onCreate", ToolsActivity.this, createPermissionCallback("success"), createPermissionCallback("failure"));
        }
        // Any earlier static instance is dropped, so each onCreate, including after recreation,
        // builds a new fragment below.
        if (ToolsFragment.instance != null)
            ToolsFragment.instance = null;

        // create a fresh tools fragment and put it into the layout
        if (ToolsFragment.instance == null) {
            ToolsFragment.instance = new ToolsFragment();
        }
        // These static fields are set before the transaction is committed, so they are in place by
        // the time the fragment is attached.
        ToolsFragment.fileInfos = toolItems;
        ToolsFragment.listener = this;
        Bundle args = new Bundle();
        ToolsFragment.instance.setArguments(args);
        toolsFragment = ToolsFragment.instance;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace, unlike add, removes any fragment already in toolsLayout, such as one the system
        // restored on recreation.
        transaction.replace(R.id.toolsLayout, toolsFragment, "tools_fragment_tag");
        // commitAllowingStateLoss does not throw when the activity state has already been saved,
        // but then the transaction may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        // Uses the same menu as the folders screen, with search hidden here.
        searchItem.setVisible(false);
        MenuItem premiumMenuItem = menu.findItem(R.id.get_premium);
        premiumMenuItem.setIcon(ContextColorHelper.getDrawable(this, R.drawable.upgrade_new));
        MenuItem refreshMenuItem = menu.findItem(R.id.action_refresh_files);
        refreshMenuItem.setIcon(ContextColorHelper.getDrawable(this, R.drawable.refresh_new_ic));
        if (PremiumFlags.isPremium) {
            premiumMenuItem.setVisible(true);
        } else {
            premiumMenuItem.setVisible(false);
        }
        // The grey separator is removed from the layout for ad-free users each time the menu is
        // built.
        if (PremiumFlags.isAdFree) {
            greyLine.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // As on the folders screen, every path ends at return true, so each item counts as
        // handled.
        int id = item.getItemId();

        if (item.getItemId() == android.R.id.home) {
            onBackPressed(); // Finish the activity on Home button pressed
        } else if (id == R.id.action_rate_us) {
            try {
                Analytics.Companion.getInstance().logEvent("event_app_rate_us_tools_screen_press", null);
            } catch (Exception ex) {
                CrashReporter.getInstance().log(ex.getMessage());
            }
            RateAppDialog.Companion.newInstance(this, "_rate_us", true).show(getSupportFragmentManager(), "RATEAPP");
            AdManager.adsPaused = false;
        } else if (id == R.id.action_contact_us) {
            try {
                Analytics.Companion.getInstance().logEvent("event_app_contact_us_tools_screen_press", null);
            } catch (Exception ex) {
                CrashReporter.getInstance().log(ex.getMessage());
            }

            // The email subject follows the same pattern as on the folders screen.
            IntentHelper.sendEmail(ToolsActivity.this, getResources().getString(R.string.email_feedback),
                    getString(R.string.support_square_bracket) + getResources().getString(R.string.app_name) + " (" + getApplicationContext().getPackageName() + ")",
                    getString(R.string.support_for) + getResources().getString(R.string.app_name));
        } else if (id == R.id.action_share_us) {
            try {
                Analytics.Companion.getInstance().logEvent("event_app_share_app_tools_screen_press", null);
            } catch (Exception ex) {
                CrashReporter.getInstance().log(ex.getMessage());
            }

            IntentHelper.shareApp(getApplicationContext());
        } else if (id == R.id.action_privacy_policy) {
            IntentHelper.openPrivacyPolicy(getApplicationContext());
        } else if (id == R.id.action_how_to) {
            PdfOpener.openAsset(ToolsActivity.this, "howto.pdf");
        } else if (id == R.id.action_choose_from_dir) {

            // The picker settings are the same as on the folders screen: one file from the listed
            // extensions, starting at primary external storage, with request code 100.
            ExFilePicker exFilePicker = new ExFilePicker();
            String[] extens = new String[]{"docx", "pdf", "xls", "txt", "html", "ppt", "pptx"};
            exFilePicker.setShowOnlyExtensions(extens);
            exFilePicker.setCanChooseOnlyOneItem(true);
            exFilePicker.setNewFolderButtonDisabled(true);
            exFilePicker.setSortButtonDisabled(true);
            exFilePicker.setSortingType(ExFilePicker.SortingType.NAME_DESC);
            exFilePicker.setStartDirectory("/storage/emulated/0/");
            exFilePicker.setChoiceType(ExFilePicker.ChoiceType.FILES);
            exFilePicker.start(this, 100);

        } else if (item.getItemId() == R.id.get_premium) {

            try {
                // Only the premium event carries a parameter map, with location set to top_menu.
                HashMap<String, String> params = new HashMap<>();
                params.put("location", "top_menu");
                Analytics.Companion.getInstance().logEvent("event_app_premium_tools_screen_press", params);
            } catch (Exception ex) {
                CrashReporter.getInstance().log(ex.getMessage());
            }
            PremiumFlags.openPremium(ToolsActivity.this, "tools_top_menu_crown_pressed", "tools_upgrade_premium", null, null);
        } else if (item.getItemId() == R.id.search) {

            Intent intent = new Intent(ToolsActivity.this,  SearchActivity.class);
            startActivity(intent);
        }
        return true;
    }

    /**
     * Maps a type string to a callback. "success" shows a storage-granted dialog. "failure" and
     * "failed" both show an error dialog whose Allow button is wired to a PermissionRetryListener.
     * Any other string returns null.
     */
    public final Callable<Void> createPermissionCallback(final String type) {
        Callable<Void> callback = null;
        switch (type) {
            case "success":
                callback = new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        Log.d("a", "onPermissionGranted, src = PermissionUtilsForPdfTools.requestPermission");
                        DialogHelper.showDialog(getString(R.string.storage_access_granted), "success", ToolsActivity.this, null, null, true);
                        return null;
                    }
                };
                break;
            case "failure":
            case "failed":
                callback = new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        DialogHelper.showDialog(getString(R.string.storage_permission_list_all_files), "error", ToolsActivity.this, "Allow", new PermissionRetryListener(ToolsActivity.this), false);
                        return null;
                    }
                };
                break;
        }
        return callback;
    }

    /**
     * Loads the tools for fileTag into the shared ToolRepository and publishes them to
     * ToolsFragment.toolInstances. It then refreshes the fragment with its current items.
     * ToolsFragment.instance must be set, as onCreate does, or the refresh call throws a
     * NullPointerException.
     */
    public final void loadTools(String fileTag){
        File pdfFileDir = new File(Environment.getExternalStorageDirectory() + "/" + getPackageName());
        //Initialize the tool repository
        ToolRepository.getInstance().load(fileTag);
        ToolsFragment.toolInstances = ToolRepository.getInstance().tools;
        ToolsFragment.instance.refresh(ToolsFragment.instance.items);
    }

    /**
     * Routes by the pro flag. A non-pro tool opens ToolsViewActivity with TOOL_TAG set to its
     * name. The exception is Print PDF, matched ignoring case, which opens PrintPdfActivity with
     * the put-extra value as both conversion type and tag. A pro tool whose id is edit_xls,
     * edit_docx or edit_pdf launches the editor with the matching extension. Any other pro tool
     * opens its store URL if it has one; otherwise it goes to the E Signature handling or an
     * interstitial.
     */
    public final void openTool(ToolInstance toolInstance) {
        try {
            // The event name embeds the tool name, e.g. a tool named Merge logs
            // event_app_tools_Merge_click.
            Analytics.Companion.getInstance().logEvent("event_app_tools_" + toolInstance.name + "_click", null);
        } catch (Exception ex) {
            CrashReporter.getInstance().log(ex.getMessage());
        }

        // Built before routing because the non-pro path, the ad-free E Signature path and the
        // interstitial path all use it.
        Intent intent = new Intent(this, ToolsViewActivity.class);
        intent.putExtra("TOOL_TAG", toolInstance.name);
        if (!toolInstance.pro) {
            if (toolInstance.name.equalsIgnoreCase("Print PDF")) {
                Intent toolsIntent = new Intent(this, PrintPdfActivity.class);
                toolsIntent.putExtra("conversion_type", toolInstance.getPutExtraValue());
                toolsIntent.putExtra("TOOL_TAG", toolInstance.getPutExtraValue());
                toolsIntent.putExtra("from_app", true);
                startActivity(toolsIntent);
            }else{
                startActivity(intent);
            }
        } else {
            // extension and appName stay empty unless one of the three editor ids matches. Every
            // other pro tool returns before the editor launch below.
            String extension = "";
            String appName = "";
            if (toolInstance.getId().equalsIgnoreCase("edit_xls")) {
                extension = ".xls";
                appName = toolInstance.id;

            } else if (toolInstance.getId().equalsIgnoreCase("edit_docx")) {
                extension = ".docx";
                appName = toolInstance.id;
            } else if (toolInstance.getId().equalsIgnoreCase("edit_pdf")) {
                extension = ".pdf";
                appName = toolInstance.id;
            } else {
                // playStoreUrl must not be null here; an empty string means the tool has no store
                // page.
                if (!toolInstance.playStoreUrl.isEmpty()) {
                    IntentHelper.openStore(ToolsActivity.this, toolInstance.playStoreUrl);
                } else {
                    if (toolInstance.name.equalsIgnoreCase("E Signature")) {
                        // Ad-free users open ToolsViewActivity directly; other users are sent to
                        // the premium screen with e_signature as both source tags.
                        if (PremiumFlags.isAdFree) {
                            InterstitialManager interstitialManager = InterstitialManager.getInstance();
                            if (PremiumFlags.isAdFree) {
                                startActivity(intent);
                            } else {
                                interstitialManager.showOnce(ToolsActivity.this, "tools_screen_esign_clicked");
                            }
                        } else {
                            PremiumFlags.openPremium(ToolsActivity.this, "e_signature", "e_signature", null, null);
                        }
                        return;
                    }
                    // A pro tool with no store URL that is not E Signature is handed to the
                    // interstitial manager together with the intent for ToolsViewActivity.
                    InterstitialManager.getInstance().showInterstitial(ToolsActivity.this, intent,
                            "Conversion Tools", false, "tool_item_clicked");
                    return;
                }
                return;
            }

            // appName is the tool id with its own case, because the match above ignores case: an
            // id of EDIT_DOCX gives appName EDIT_DOCX and extension .docx, and it is passed to
            // addSuffix with "_android".
            final String toolFileName = StringUtils.addSuffix(appName, "_android");

            EditLauncher.getInstance().launch(ToolsActivity.this, Boolean.FALSE, "edit_tools", extension, toolFileName);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The banner container is made visible on each resume before showBanner places the ad in
        // it.
        findViewById(R.id.bottomAdView).setVisibility(View.VISIBLE);
        AdManager.showBanner(0, ToolsActivity.this, findViewById(R.id.bottomAdView), true, "ToolsActivity");
    }

    @Override
    public final void onBackPressed() {
        // Back closes the screen with finish() instead of the default back handling.
        finish();
    }

    @Override
    public final void onToolsReady() {
    }
}
