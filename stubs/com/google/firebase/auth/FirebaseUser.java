// Stand-in for Firebase Auth's user (not served): the identity a sign-in produced.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private final Uri photoUrl;

    FirebaseUser(String uid, String email, Uri photoUrl) {
        this.uid = uid;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getUid() { return uid; }
    public String getEmail() { return email; }
    public Uri getPhotoUrl() { return photoUrl; }
    /**
     * Any user without an email counts as anonymous; Firebase decides by sign-in provider.
     */
    public boolean isAnonymous() { return email == null; }
}
