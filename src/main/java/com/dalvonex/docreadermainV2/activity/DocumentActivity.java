/*
 * Sets up the document screen: onCreate reads a title and optional flags from the launch extras,
 * styles the toolbar, and places a FormatHomeFrag in flDocumentContent. The menu inflated in
 * onCreateOptionsMenu drives onOptionsItemSelected, which logs analytics for several items and
 * then shares the app, builds a support email, opens the how-to asset, the directory picker, the
 * premium screen or search. Opening a file goes through an interstitial ad request that carries an
 * OpenFileAdCallback holding the intent. The premium placement set in onCreate is the same string
 * later passed to openPremium from the crown item.
 */
package com.dalvonex.docreadermainV2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralrenex.analytics.analytic.AnalyticsManager;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.MainActivity;
import com.dalvonex.docreadermain.app.SearchActivity;
import com.dalvonex.docreadermainV2.fragment.bottombar.FormatHomeFrag;

import java.util.HashMap;

import ads.AdManager;

import common.BaseDocumentActivity;
import common.DocumentActivityListener;
import common.OpenFileAdCallback;

import compat.ContextColorHelper;

import events.EventLogger;

import extras.IntentKeys;

import listeners.ListenerRegistry;

import helper.PdfHelper;

import premium.PremiumFlags;

import reporting.ErrorReporter;

import share.ShareUtils;

public class DocumentActivity extends BaseDocumentActivity
{
    public Toolbar toolbar;
    public TextView titleView;
    public String title = "";



    /**
     * The intent is not opened here; AdManager is asked for an interstitial and given an
     * OpenFileAdCallback built from this activity and the intent, and the next step is left to
     * that callback.
     */
    @Override
    public final void openFile(Intent intent, String mTypeStr)
    {
        AdManager adManager = AdManager.INSTANCE;
        adManager.showInterstitial("", new OpenFileAdCallback(DocumentActivity.this, intent), true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.v2_activity_documents);
        // getExtras() must be non-null, so the launching intent has to carry extras; a missing
        // title yields null, which the title view then shows as the text "null".
        title = getIntent().getExtras().getString("title");
        // fileType stays empty and showDirectories stays true unless the extras carry those keys;
        // the containsKey check stops getBoolean's default of false from replacing true.
        String fileType = "";
        if (getIntent().getExtras().containsKey("fileType")) {
            fileType = getIntent().getExtras().getString("fileType");
        }
        boolean showDirectories = true;
        if (getIntent().getExtras().containsKey(IntentKeys.KEY_SHOW_DIRECTORIES)) {
            showDirectories = getIntent().getExtras().getBoolean(IntentKeys.KEY_SHOW_DIRECTORIES);
        }
        toolbar = findViewById(R.id.toolbar);
        final ImageView imvFullScreen = findViewById(R.id.imvFullScreen);
        // The full-screen button in the shared toolbar layout is hidden on this screen.
        imvFullScreen.setVisibility(View.GONE);
        titleView = findViewById(R.id.txtActivityTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The action bar's own title is turned off so that only the custom titleView shows the
        // title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("" + title);
        titleView.setTextColor(getResources().getColor(R.color.white));
        final FormatHomeFrag fragment = new FormatHomeFrag();
        final FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.flDocumentContent, fragment, null);
        transaction.addToBackStack("");
        transaction.commit();

        // A DocumentActivityListener bound to this activity is added to the shared
        // ListenerRegistry.
        ListenerRegistry.register(new DocumentActivityListener(this));
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

        // This placement string must match the one passed to openPremium when the crown menu item
        // is pressed.
        PremiumFlags.setPlacement("document_upgrade_premium");
    }

    /**
     * Finishes directly, because the fragment transaction was added to the back stack and a
     * default back press would first pop FormatHomeFrag and leave the container empty.
     */
    @Override
    public final void onBackPressed()
    {
        finish();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // menu_main must contain get_premium and action_refresh_files, since findItem returns null
        // for an absent id and the setIcon calls would then throw.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem upgrade = menu.findItem(R.id.get_premium);
        upgrade.setIcon(ContextColorHelper.getDrawable(this, R.drawable.upgrade_new));

        MenuItem refresh = menu.findItem(R.id.action_refresh_files);
        refresh.setIcon(ContextColorHelper.getDrawable(this, R.drawable.refresh_new_ic));

        // The upgrade item is shown only while PremiumFlags.showUpgrade is true, read each time
        // the menu is created.
        if (PremiumFlags.showUpgrade) {           // to check user premium or not
            upgrade.setVisible(true);
        }
        else {
            upgrade.setVisible(false);
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (item.getItemId() == android.R.id.home) {            // to perform back or home options
            onBackPressed();
        }

        else if (id == R.id.action_rate_us) {

            // Each analytics call sits in its own try block, so a logging failure is reported by
            // its message and the action that follows still runs.
            try {
                AnalyticsManager.Companion.getInstance().logEvent("event_app_rate_us_all_document_screen_press", null);
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e.getMessage());
            }

        }
        else if (item.getItemId() == R.id.action_contact_us) {

            try {
                AnalyticsManager.Companion.getInstance().logEvent("event_app_contact_us_all_document_screen_press", null);
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e.getMessage());
            }

            // The email uses the feedback address resource, a support line made of the bracket
            // prefix, the app name and the package name in parentheses, and a subject of the
            // support prefix plus the app name.
            String emailFeedback = getResources().getString(R.string.email_feedback);

            String support = getString(R.string.support_square_bracket) +
                    getResources().getString(R.string.app_name) + " (" +
                    getApplicationContext().getPackageName() + ")";

            String subject = getString(R.string.support_for) + getResources().getString(R.string.app_name);
            ShareUtils.sendEmail(this, emailFeedback, support, subject);
        }

        else if (item.getItemId() == R.id.action_share_us) {

            try {
                AnalyticsManager.Companion.getInstance().logEvent("event_app_share_app_all_document_screen_press", null);
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e.getMessage());
            }

            ShareUtils.shareApp(getApplicationContext());
        }
        else if (item.getItemId() == R.id.action_privacy_policy) {
            ShareUtils.openPrivacyPolicy(getApplicationContext());

        }

        else if (item.getItemId() == R.id.action_how_to) {
            // Opens the bundled asset howto.pdf through PdfHelper.
            PdfHelper.openAsset(this, "howto.pdf");
        }

        else if (id == R.id.action_choose_from_dir) {

            MainActivity.openDirectoryPicker(this);
        }
        else if (id == R.id.get_premium) {

            try
            {
                // The premium tap records where it came from as location top_menu.
                HashMap<String, String> params = new HashMap<>();
                params.put("location", "top_menu");
                AnalyticsManager.Companion.getInstance().logEvent("event_app_premium_document_screen_press", params);
            }
            catch (Exception e) {
                ErrorReporter.getInstance().report(e.getMessage());
            }
            PremiumFlags.openPremium(this, "document_top_menu_crown_pressed", "document_upgrade_premium", null, null);

        }

        else if(id == R.id.search) {
            EventLogger eventLogger = EventLogger.getInstance();
            eventLogger.logEvent("event_app_header_docs_press_search", "DocumentActivity", "docs_press_search_tapped");

            startActivity(new Intent(this, SearchActivity.class));

        }

        // Returns true for every item, handled or not, so no selection is passed on to the
        // superclass.
        return true;
    }

}
