/*
 * Runs a Google-only FirebaseUI sign-in and routes its result. onCreate logs a press event, reads
 * the caller's mode into fromWhere, builds the sign-in intent and launches it through
 * loginLauncher. The launcher's callback then reads fromWhere to pick a success path. In default
 * mode, a successful sign-in stores the Firebase user and uid on the CloudUtils singleton and
 * starts its SyncTask; in any other mode, LoginResultHandler is notified instead. Success and
 * failure each log an analytics event, and the activity finishes either way.
 */
package com.dalvonex.a1officecloudmodule.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.FirebaseAuthUIActivityResultContract;
import com.firebase.ui.auth.IdpResponse;
import com.ralrenex.analytics.analytic.AnalyticsManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalvonex.a1officecloudmodule.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import cloud.CloudUtils;
import ui.LoginResultHandler;

public class GmailLoginActivity extends AppCompatActivity {
    /**
     * Caller-selected mode. 0 (DEFAULT_MODE) means start a cloud sync after sign-in; any other
     * value hands the success to LoginResultHandler.
     */
    public int fromWhere = 0;
    private static final int DEFAULT_MODE = 0;

    /**
     * Registered as a field initializer so it exists before the activity starts, since AndroidX
     * rejects registering once the activity is started.
     */
    public final ActivityResultLauncher<Intent> loginLauncher =
            registerForActivityResult(new FirebaseAuthUIActivityResultContract(), result -> {
                IdpResponse response = result.getIdpResponse();
                Integer resultCode = result.getResultCode();

                // The Integer is unboxed for this comparison. Any code other than RESULT_OK,
                // including the user backing out, takes the failure branch.
                if (resultCode == RESULT_OK) {
                    if (fromWhere == DEFAULT_MODE) {
                        CloudUtils cloudUtils = CloudUtils.getInstance();
                        // After RESULT_OK the current user is read without a null check, and its
                        // uid is copied into userId before SyncTask is started.
                        cloudUtils.currentUser = FirebaseAuth.getInstance().getCurrentUser();
                        cloudUtils.userId = cloudUtils.currentUser.getUid();
                        // THREAD_POOL_EXECUTOR lets the task run in parallel instead of queuing
                        // behind other AsyncTasks on the default serial executor.
                        cloudUtils.new SyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        LoginResultHandler.getInstance().onLoginSuccess();

                    }


                    // Analytics errors are only written to Crashlytics and Logcat, so finish()
                    // below still runs.
                    try {
                        AnalyticsManager.Companion.getInstance().logEvent(LOGIN_SUCCESS, null);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().log(e.getMessage());
                        Log.e("TAG", "exception = " + e.getMessage());
                    }
                    finish();
                } else {
                    Toast.makeText(GmailLoginActivity.this, "Looks like something is wrong!! We are working on it!!", Toast.LENGTH_SHORT).show();


                    try {
                        HashMap<String, String> data = new HashMap<>();
                        // If getIdpResponse returned null, toString throws here. The catch logs
                        // it, LOGIN_FAIL is not sent, and finish() still runs.
                        data.put("error", response.toString());
                        data.put("errorCode", resultCode.toString());

                        AnalyticsManager.Companion.getInstance().logEvent(LOGIN_FAIL, data);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().log(e.getMessage());
                        Log.e("TAG", "exception = " + e.getMessage());
                    }


                    finish();
                }
            });


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gmail_login);


        try {
            AnalyticsManager.Companion.getInstance().logEvent(LOGIN_PRESS, null);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
            Log.e("TAG", "exception = " + e.getMessage());
        }


        // Must be set before the result arrives, because the callback branches on it. If the extra
        // is absent, getIntExtra returns 0, which is the default mode.
        fromWhere = getIntent().getIntExtra("fromWhere", DEFAULT_MODE);
        List<AuthUI.IdpConfig> providers = Arrays.asList(
                new AuthUI.IdpConfig.GoogleBuilder().build());

        AuthUI authUi = AuthUI.getInstance();
        AuthUI.SignInIntentBuilder signInIntentBuilder = authUi.createSignInIntentBuilder();

        signInIntentBuilder.setAvailableProviders(providers);
        Intent signInIntent = signInIntentBuilder.build();

        // Sign-in is launched on the first onCreate only (a recreated activity still gets the
        // running flow's result), and both result branches finish this activity.
        if (savedInstanceState == null) {
            loginLauncher.launch(signInIntent);
        }
    }


    /**
     * Analytics event names for the press, success and failure stages of this login flow.
     */
    public static final String LOGIN_PRESS = "event_app_dialog_login_press";
    public static final String LOGIN_SUCCESS = "event_app_dialog_login_success";
    public static final String LOGIN_FAIL = "event_app_dialog_login_fail";
}
