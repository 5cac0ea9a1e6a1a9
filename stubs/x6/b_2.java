// Stand-in for FirebaseUI Auth's AuthUI (not served; minified names): the sign-in intent is Play services'
// own Google sign-in screen; signing out ends the Firebase session.
package x6;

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

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    /** getInstance() */
    public static b_2 a() {
        return INSTANCE;
    }

    /** signOut(context) */
    public Task<Void> c(Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    /** AuthIntentBuilder */
    public abstract class a_2 {
        final List<b_3> providers = new ArrayList<>();

        /** setAvailableProviders(providers) */
        public a_2 b(List<b_3> list) {
            providers.clear();
            providers.addAll(list);
            return this;
        }

        /** build(): the first provider's sign-in screen. */
        public Intent a() {
            Context context = FirebaseApp.getInstance().getApplicationContext();
            return GoogleSignIn.getClient(context, providers.get(0).options).getSignInIntent();
        }
    }

    /** SignInIntentBuilder */
    public class c_2 extends a_2 {
    }

    /** IdpConfig */
    public static class b_3 {
        final GoogleSignInOptions options;

        b_3(GoogleSignInOptions options) {
            this.options = options;
        }

        /** GoogleBuilder: asks for the ID token Firebase signs in with, and the e-mail. */
        public static class d_2 {
            /** build() */
            public b_3 a() {
                Context context = FirebaseApp.getInstance().getApplicationContext();
                String clientId = context.getString(context.getResources()
                        .getIdentifier("default_web_client_id", "string", context.getPackageName()));
                return new b_3(new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(clientId).requestEmail().build());
            }
        }
    }
}
