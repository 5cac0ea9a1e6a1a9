// Stand-in for Firebase Auth's user under its minified name (not served): W() e-mail, Z() photo, c0() uid.
package nd;

import android.net.Uri;

import com.google.firebase.auth.FirebaseUser;

public class r_2 extends FirebaseUser {
    public r_2(String uid, String email, Uri photoUrl) {
        super(uid, email, photoUrl);
    }

    public String W() { return getEmail(); }
    public Uri Z() { return getPhotoUrl(); }
}
