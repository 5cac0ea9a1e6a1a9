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

import com.google.android.gms.common.SignInButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.dalvonex.a1officecloudmodule.R;

import java.util.Arrays;
import java.util.List;

public class CloudLoginActivity extends AppCompatActivity {

    public SignInButton signInButton;


    /**
     * This is registered as a field initializer so registration happens before the activity
     * starts, as registerForActivityResult requires.
     */
    public final ActivityResultLauncher<Intent> signInLauncher =
            registerForActivityResult(
                    new x6.d_2(),
                    result -> {
                        // Successfully signed in
                        if (result.b == Activity.RESULT_OK) {
                            String email = FirebaseAuth.getInstance().getCurrentUser().getEmail();
                            Log.d("CloudLoginActivity", "email = " + email);

                            Intent intent = new Intent(this, ContentActivity.class);
                            this.startActivity(intent);
                            // Finishing removes the login screen from the back stack, so back does
                            // not return to it.
                            this.finish();
                        } else {
                            // Any result other than RESULT_OK, including the user backing out,
                            // only logs and stays on this screen.
                            Log.e("CloudLoginActivity", "result = " + result.a);
                            Log.e("CloudLoginActivity", "result = " + result.b);
                        }
                    }
            );

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_login);

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // An already signed-in user skips straight to ContentActivity. finish() does not stop this
        // method, so the action bar and button below are still set up.
        if (user != null) {
            Intent intent = new Intent(this, ContentActivity.class);
            this.startActivity(intent);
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
        signInButton.setColorScheme(0);
        ((TextView) signInButton.getChildAt(0)).setText("Sign in with Google");
        signInButton.setOnClickListener(v -> {
            // Only one sign-in provider is offered.
            List<x6.b_2.b_3> providers = Arrays.asList(
                    new x6.b_2.b_3.d_2()
                            .a());

            x6.b_2.a_2 signInIntentBuilder = x6.b_2.a().new c_2();
            signInIntentBuilder.b(providers);
            Intent signInIntent = signInIntentBuilder.a();
            signInLauncher.launch(signInIntent);
        });
    }
}
