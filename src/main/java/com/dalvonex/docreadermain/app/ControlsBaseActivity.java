/*
 * Holds the behavior shared by the control screens. A subclass calls initProviderAuthority during
 * onCreate, then forwardIntent and initPushMessaging, and wires handleExitRating and
 * updateRatingVisibility into back and resume. Both rating methods read the same apprating
 * preferences. The in-app click listener registered by initPushMessaging is kept in a field so
 * onDestroy can unregister it, and onClick serves as the listener for the editor button.
 */
package com.dalvonex.docreadermain.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;
import com.dalvonex.docreadermain.R;

import analytics.AnalyticsLogger;
import base.BaseCompatActivity;
import common.ActivityInitTask;
import inapp.InAppMessageHandler;
import push.InAppClickListener;
import push.TokenCompleteListener;
import tasks.TaskRunner;
import utils.SystemBarUtils;
import web.UrlOpener;

import java.util.concurrent.Callable;

import ads.AdManager;

/**
 * Base activity with the logic shared by the controls screens.
 */
public class ControlsBaseActivity extends BaseCompatActivity implements View.OnClickListener {

  /**
   * Stays empty until initProviderAuthority fills it from the file_provider_package resource.
   */
  public String providerAuthority = "";
  public FileDatabase fileDb;
  /** The in-app message click listener this screen added; removed at destroy. */
  public InAppClickListener inAppClickListener;

  /**
   * Rebuilds the current intent for MainActivity by copying all extras, the action and any data
   * URI. The activity argument is only the Context for the new intent.
   */
  public final void forwardIntent(final Activity activity, String TAG) {
    Log.d(TAG, "intent not null");
    Log.d(TAG, "action = " + getIntent().getAction());
    Intent intent = new Intent(activity, MainActivity.class);
    if (getIntent().getExtras() != null) {
      Log.d(TAG, "intent extras not null");
      intent.putExtras(getIntent());
    }
    intent.setAction(getIntent().getAction());
    if (getIntent().getData() != null) {
      intent.setData(getIntent().getData());
    }
    startActivity(intent);
  }

  public final void initPushMessaging(Activity activity, String TAG) {
    if (getResources().getBoolean(R.bool.play_services_enabled)) {
      // Created lazily, so every control screen shares one handler instance for the process.
      if (InAppMessageHandler.instance == null) {
        InAppMessageHandler.instance = new InAppMessageHandler();
      }
      InAppMessageHandler handler = InAppMessageHandler.instance;
      FirebaseInAppMessaging.getInstance().triggerEvent("control_activity_started");
      inAppClickListener = new InAppClickListener(handler, activity, TAG);
      FirebaseInAppMessaging.getInstance().addClickListener(inAppClickListener);

      FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TokenCompleteListener(TAG));
    }
  }

  /**
   * When the user has opted out of rating, back shows the exit ad and finishes in its callback.
   * Otherwise the screen stays open and launch_count_exit is incremented, for example from 0 to 1
   * on the first press.
   */
  public final void handleExitRating() {
    final SharedPreferences prefs = getSharedPreferences("apprating", MODE_PRIVATE);
    if (prefs.getBoolean("dontshowagain", false)) {

        AdManager.INSTANCE.showExitAd(this, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                finish();
                return null;
            }
        }, false);

    } else {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putLong("launch_count_exit", prefs.getLong("launch_count_exit", 0) + 1);
      editor.apply();
    }
  }

  /**
   * This method only ever hides the card. When the opt-out flag is false and launch_count is at
   * least 3, the card keeps whatever visibility the layout gave it; at launch_count 2 it is
   * hidden.
   */
  public final void updateRatingVisibility() {
    SharedPreferences prefs = getSharedPreferences("apprating", MODE_PRIVATE);
    long launch_count = prefs.getLong("launch_count", 0);
    if (prefs.getBoolean("dontshowagain", false)) {
      findViewById(R.id.cv_rating).setVisibility(View.GONE);
    }
    if (launch_count < 3) {
      findViewById(R.id.cv_rating).setVisibility(View.GONE);
    }
  }

  public final void initProviderAuthority() {
    providerAuthority = getResources().getString(R.string.file_provider_package);
    // replace removes every occurrence, so a resource value such as a.b.provider becomes a.b, the
    // form subclasses compare against.
    providerAuthority = providerAuthority.replace(".provider", "");

    TaskRunner.run(new ActivityInitTask(this));
  }


  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.fabOpenEditor) {
        AnalyticsLogger.getInstance().logEvent(
                "event_app_home_fab_pressed", "ControlsBaseActivity", "fab_xls_button_tapped");

      String editorURL = getResources().getString(R.string.home_fab_button_url);

      // getCurrentUser returns null when nobody is signed in, and getEmail may also be null. The
      // resulting exception is caught and the default URL stays.
      try {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        String email = mAuth.getCurrentUser().getEmail().toLowerCase();

        // An account whose lowercased email contains this fixed substring gets the dev URL
        // instead.
        if (email.contains("examplecorp")) {
          editorURL = getResources().getString(R.string.home_fab_button_url_dev);
        }
      } catch (Exception e) {
        // no signed-in user: the default URL is kept
      }
      UrlOpener.open(this, editorURL);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SystemBarUtils.setColor(this, getWindow(), R.color.image_to_pdf_bg_color);
  }

  @Override
  public final void onDestroy() {
    AdManager.INSTANCE.destroyAds();
    // The listener is null when play services are disabled, because initPushMessaging then
    // registers nothing.
    if (inAppClickListener != null) FirebaseInAppMessaging.getInstance().removeClickListener(inAppClickListener);

    Log.d("controlsActivity", "on destory");
    super.onDestroy();
  }
}
