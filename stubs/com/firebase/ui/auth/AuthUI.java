// Stand-in for FirebaseUI Auth's AuthUI (not served): the sign-in intent is Play services'
// own Google sign-in screen; signing out ends the Firebase session.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public abstract class AuthIntentBuilder {
        final List<IdpConfig> providers = new ArrayList<>();

        public AuthIntentBuilder setAvailableProviders(List<IdpConfig> list) {
            providers.clear();
            providers.addAll(list);
            return this;
        }

        /** The first provider's sign-in screen. */
        public Intent build() {
            Context context = FirebaseApp.getInstance().getApplicationContext();
            return GoogleSignIn.getClient(context, providers.get(0).options).getSignInIntent();
        }
    }

    public class SignInIntentBuilder extends AuthIntentBuilder {
    }

    public static class IdpConfig {
        final GoogleSignInOptions options;

        IdpConfig(GoogleSignInOptions options) {
            this.options = options;
        }

        /** Asks for the ID token Firebase signs in with, and the e-mail. */
        public static class GoogleBuilder {
            public IdpConfig build() {
                Context context = FirebaseApp.getInstance().getApplicationContext();
                String clientId = context.getString(context.getResources()
                        .getIdentifier("default_web_client_id", "string", context.getPackageName()));
                return new IdpConfig(new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(clientId).requestEmail().build());
            }
        }
    }
}
