/*
 * Yes-button handler for the logout dialog. It signs out through FirebaseUI and hands itself to
 * SignOutCompleteListener, which reaches the activity through it.
 */
package com.dalvonex.a1officecloudmodule.firebasetest;

import android.content.DialogInterface;

import com.firebase.ui.auth.AuthUI;

public final class LogoutClickListener implements DialogInterface.OnClickListener {

    public final ContentActivity activity;

    public LogoutClickListener(ContentActivity contentActivity) {

        activity = contentActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Sign-out runs asynchronously; navigation waits for its completion.
        AuthUI.getInstance().signOut(activity).addOnCompleteListener(new SignOutCompleteListener(this));
    }
}
