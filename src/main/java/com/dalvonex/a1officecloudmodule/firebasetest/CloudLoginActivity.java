/*
 * Serves as the entry screen for the cloud features. A user who is already signed in to Firebase
 * is sent straight to `ContentActivity`, and this screen finishes. Otherwise a Google sign-in
 * button starts the FirebaseUI sign-in flow with Google as the only provider. The launcher's
 * callback opens `ContentActivity` on success and only logs the outcome on failure or cancel,
 * which leaves the user here to try again.
 */
package com.dalvonex.a1officecloudmodule.firebasetest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.FirebaseAuthUIActivityResultContract;
import com.google.android.gms.common.SignInButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.dalvonex.a1officecloudmodule.R;

import java.util.Arrays;
import java.util.List;

public class CloudLoginActivity extends AppCompatActivity {

    public SignInButton signInButton;


    /**
     * The launcher is registered as a field initializer because activity result registration has
     * to happen before the activity reaches the started state.
     */
    public final ActivityResultLauncher<Intent> signInLauncher =
            registerForActivityResult(
                    new FirebaseAuthUIActivityResultContract(),
                    result -> {
                        // Successfully signed in
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // `RESULT_OK` means FirebaseUI has completed sign-in, so the current
                            // user is set at this point.
                            String email = FirebaseAuth.getInstance().getCurrentUser().getEmail();
                            Log.d("CloudLoginActivity", "email = " + email);

                            Intent intent = new Intent(this, ContentActivity.class);
                            this.startActivity(intent);
                            // Finishing removes the login screen from the back stack, so pressing
                            // back from the content screen does not return here.
                            this.finish();
                        } else {
                            // On cancel or error nothing navigates away; the identity-provider
                            // response and the result code are logged, and the button can be
                            // pressed again.
                            Log.e("CloudLoginActivity", "result = " + result.getIdpResponse());
                            Log.e("CloudLoginActivity", "result = " + result.getResultCode());
                        }
                    }
            );

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_login);

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            Intent intent = new Intent(this, ContentActivity.class);
            this.startActivity(intent);
            // `finish()` does not return from `onCreate`, so the action bar and button setup below
            // still run while the activity closes.
            this.finish();
        } else {
            Log.d("CloudLoginActivity", "onAuthStateChanged:signed_out");
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            String appName = this.getResources().getString(R.string.app_short_name);
            actionBar.setTitle(appName);
            actionBar.setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.light_grey)));
        }

        signInButton = findViewById(R.id.login);
        signInButton.setColorScheme(SignInButton.COLOR_DARK);
        ((TextView) signInButton.getChildAt(0)).setText("Sign in with Google");
        signInButton.setOnClickListener(v -> {
            List<AuthUI.IdpConfig> providers = Arrays.asList(
                    new AuthUI.IdpConfig.GoogleBuilder()
                            .build());

            AuthUI.SignInIntentBuilder signInIntentBuilder = AuthUI.getInstance().createSignInIntentBuilder();
            signInIntentBuilder.setAvailableProviders(providers);
            Intent signInIntent = signInIntentBuilder.build();
            signInLauncher.launch(signInIntent);
        });
    }
}
