/*
 * Builds the home control screen. It picks the theme from the app-wide dark-mode flag, inflates
 * the layout, resolves the provider authority, loads a banner and recolors icons in dark mode.
 * Each tile registers a click handler that hands its navigation to AdManager as a Callable, so the
 * target screen opens only when that callback is run. Launch intents with an action other than
 * MAIN are forwarded to MainActivity, and push messaging is set up last. Back presses and resumes
 * defer to the rating logic in ControlsBaseActivity.
 */
package com.dalvonex.docreadermain.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ralrenex.analytics.analytic.AnalyticsManager;
import com.selrivio.ads_module.CommonsMultiDexApplication;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ui.main.DocsActivity;
import com.dalvonex.docreadermain.app.ui.main.RecentsActivity;
import com.dalvonex.docreadermain.app.ui.main.SettingsActivity;
import com.dalvonex.docreadermain.app.ui.main.ToolsActivity;

import java.util.concurrent.Callable;

import ads.AdManager;

/**
 * Controls screen from which the user opens the file lists, tools, settings and recent files.
 */
public class ControlsActivityOne extends ControlsBaseActivity {
  public FloatingActionButton fabEditor;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Log.d("ControlsActivityOne", "onCreate");
    AnalyticsManager.Companion.getInstance().logEvent("event_app_control_activity_one_started", null);

    // The theme has to be applied before setContentView so the inflated views pick up its
    // attributes.
    if (CommonsMultiDexApplication.darkMode) {
      setTheme(R.style.DarkTheme);
    } else {
      setTheme(R.style.LightTheme_ColoredStatusBar);
    }
    setContentView(R.layout.activity_controls_one);
    // Must run before the authority checks below. Until it runs, providerAuthority is the empty
    // string from the base class, so none of the three comparisons would match.
    initProviderAuthority();

    AdManager.INSTANCE.loadBannerAd(this, findViewById(R.id.rootAdView), false, "ControlsActivityOne");

    // Dark mode only swaps backgrounds and colors; in light mode the layout's own drawables and
    // colors stay.
    if (CommonsMultiDexApplication.darkMode) {
      findViewById(R.id.show_all_icon).setBackground(getResources().getDrawable(R.drawable.icon_back_dark));
      findViewById(R.id.home_icon).setBackground(getResources().getDrawable(R.drawable.icon_back_dark));
      findViewById(R.id.pdf_icon).setBackground(getResources().getDrawable(R.drawable.icon_back_dark));
      findViewById(R.id.tools_icon).setBackground(getResources().getDrawable(R.drawable.icon_back_dark));
      findViewById(R.id.recents_icon).setBackground(getResources().getDrawable(R.drawable.icon_back_dark));
      findViewById(R.id.settings_icon).setBackground(getResources().getDrawable(R.drawable.icon_back_dark));
      findViewById(R.id.curve_shape).setBackground(getResources().getDrawable(R.drawable.bottom_round_shape_dark));
      ((LinearLayout) findViewById(R.id.home_branding)).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDarkDarkTheme));
      ((CardView) findViewById(R.id.cv_rating)).setBackgroundColor(getResources().getColor(R.color.light_grey));
    }

    // For these three authorities the show-all tile label is replaced; every other authority keeps
    // the layout text.
    if (providerAuthority.equals("com.dalvonex.document.manager.reader.allfiles") || providerAuthority.equals("com.xdev.docxreader.docx.docxviewer.document.doc.office.viewer.reader.word") || providerAuthority.equals("com.xsdev.xls.xlsx.excelviwer.excelreader.spread.sheets")) {
      TextView showAllFiles = findViewById(R.id.show_all_desc);
      showAllFiles.setText("Show All Format File(s)");
    }

    // A local final copy lets the anonymous listeners capture the authority as it stands after
    // initProviderAuthority, instead of reading the field again at click time.
    final String authority = providerAuthority;

    fabEditor = findViewById(R.id.fabOpenEditor);
    // The activity itself is the listener, so the click lands in ControlsBaseActivity.onClick,
    // which matches the fabOpenEditor id and opens the configured URL.
    fabEditor.setOnClickListener(this);

    // With no URL configured the button is hidden, so onClick is never reached for it.
    if (getResources().getString(R.string.home_fab_button_url).length() == 0) {
      fabEditor.setVisibility(View.GONE);
    }

    findViewById(R.id.control_show_all).setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {

            // The Callable is the work to do after the ad step, and the intent is built inside
            // call(). Nothing opens unless AdManager invokes it.
            AdManager.INSTANCE.showInterstitialAd("control_show_all", new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // These are the same three authorities as in the label check. They get
                    // MainActivity with action show_files, type all and a new task. Every other
                    // authority gets action show_format_files with default flags.
                    if (authority.equals("com.dalvonex.document.manager.reader.allfiles") || authority.equals("com.xdev.docxreader.docx.docxviewer.document.doc.office.viewer.reader.word") || authority.equals("com.xsdev.xls.xlsx.excelviwer.excelreader.spread.sheets")) {
                        Intent i = new Intent(ControlsActivityOne.this, MainActivity.class);
                        i.setAction("show_files");
                        i.putExtra("type", "all");
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(ControlsActivityOne.this, MainActivity.class);
                        i.setAction("show_format_files");
                        startActivity(i);
                    }
                    return null;
                }
            }, true);
        }
    });

    findViewById(R.id.control_home).setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {

            AdManager.INSTANCE.showInterstitialAd("control_home", new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    Intent intent = new Intent(ControlsActivityOne.this, DocsActivity.class);
                    startActivity(intent);
                    return null;
                }
            }, true);
        }
    });

    findViewById(R.id.control_create_pdf).setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {

            AdManager.INSTANCE.showInterstitialAd("control_create_pdf", new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    return null;
                }
            }, true);
        }
    });

    findViewById(R.id.control_tools).setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {

            AdManager.INSTANCE.showInterstitialAd("control_tools", new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    Intent intent = new Intent(ControlsActivityOne.this, ToolsActivity.class);
                    startActivity(intent);
                    return null;
                }
            }, true);
        }
    });

    findViewById(R.id.control_settings).setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {

            AdManager.INSTANCE.showInterstitialAd("control_settings", new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    Intent intent = new Intent(ControlsActivityOne.this, SettingsActivity.class);
                    startActivity(intent);
                    return null;
                }
            }, true);

        }
    });

    findViewById(R.id.control_recents).setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {

            AdManager.INSTANCE.showInterstitialAd("control_recents", new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    Intent intent = new Intent(ControlsActivityOne.this, RecentsActivity.class);
                    startActivity(intent);
                    return null;
                }
            }, true);

        }
    });

    final String TAG = "ControlsActivityOne";
    Log.d(TAG, "checkIntent");
    // Only a start with a non-null action other than MAIN, such as one delivered from another app,
    // is passed on to MainActivity with its extras and data. A launcher start carries ACTION_MAIN
    // and stays on this screen.
    if (getIntent() != null && getIntent().getAction() != null && !getIntent().getAction().equalsIgnoreCase(Intent.ACTION_MAIN)) {
      forwardIntent(this, TAG);
    } else {
      Log.i(TAG, "intent is null");
    }
    // Runs after the forward so this screen still registers its in-app click listener, which
    // onDestroy removes.
    initPushMessaging(this, TAG);
  }

  @Override
  public final void onBackPressed() {
    // super.onBackPressed is not called, so the screen closes only through the exit-ad callback in
    // handleExitRating. Otherwise a back press just counts the attempt.
    handleExitRating();
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Re-checked on every resume so the rating card follows the stored preferences each time the
    // screen returns.
    updateRatingVisibility();
  }

}
