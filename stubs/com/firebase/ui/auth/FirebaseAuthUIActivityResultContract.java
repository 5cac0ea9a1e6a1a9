// Stand-in for FirebaseUI Auth's activity-result contract (not served): takes the Google
// sign-in screen's answer and signs in to Firebase with its ID token, as FirebaseUI does before it returns.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

public class FirebaseAuthUIActivityResultContract extends ActivityResultContract<Intent, FirebaseAuthUIAuthenticationResult> {
    @Override
    public Intent createIntent(Context context, Intent input) {
        return input;
    }

    @Override
    public FirebaseAuthUIAuthenticationResult parseResult(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return new FirebaseAuthUIAuthenticationResult(resultCode, null);
        }
        Task<GoogleSignInAccount> account = GoogleSignIn.getSignedInAccountFromIntent(intent);
        if (!account.isSuccessful()) {
            return new FirebaseAuthUIAuthenticationResult(Activity.RESULT_CANCELED, new IdpResponse(null, account.getException()));
        }
        Task<AuthResult> signIn = FirebaseAuth.getInstance()
                .signInWithCredential(GoogleAuthProvider.getCredential(account.getResult().getIdToken(), null));
        if (!signIn.isSuccessful()) {
            return new FirebaseAuthUIAuthenticationResult(Activity.RESULT_CANCELED,
                    new IdpResponse(account.getResult().getEmail(), signIn.getException()));
        }
        return new FirebaseAuthUIAuthenticationResult(resultCode, new IdpResponse(signIn.getResult().getUser().getEmail(), null));
    }
}
