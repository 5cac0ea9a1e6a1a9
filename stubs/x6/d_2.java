// Stand-in for FirebaseUI Auth's activity-result contract (not served; minified name): takes the Google
// sign-in screen's answer and signs in to Firebase with its ID token, as FirebaseUI does before it returns.
package x6;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

public class d_2 extends ActivityResultContract<Intent, e_2> {
    @Override
    public Intent createIntent(Context context, Intent input) {
        return input;
    }

    @Override
    public e_2 parseResult(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return new e_2(null, resultCode);
        }
        Task<GoogleSignInAccount> account = GoogleSignIn.getSignedInAccountFromIntent(intent);
        if (!account.isSuccessful()) {
            return new e_2(new g_2(null, account.getException()), Activity.RESULT_CANCELED);
        }
        Task<AuthResult> signIn = FirebaseAuth.getInstance()
                .signInWithCredential(GoogleAuthProvider.getCredential(account.getResult().getIdToken(), null));
        if (!signIn.isSuccessful()) {
            return new e_2(new g_2(account.getResult().getEmail(), signIn.getException()), Activity.RESULT_CANCELED);
        }
        return new e_2(new g_2(signIn.getResult().getUser().getEmail(), null), resultCode);
    }
}
