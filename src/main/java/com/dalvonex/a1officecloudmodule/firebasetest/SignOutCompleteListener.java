/*
 * Finishes logout once the FirebaseUI sign-out task completes. It also signs out of FirebaseAuth,
 * opens CloudLoginActivity and finishes the ContentActivity held by the LogoutClickListener.
 */
package com.dalvonex.a1officecloudmodule.firebasetest;

import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

public final class SignOutCompleteListener implements OnCompleteListener<Void> {

    public final LogoutClickListener listener;

    public SignOutCompleteListener(LogoutClickListener logoutClickListener){

        this.listener = logoutClickListener;
    }

    @Override
    public final void onComplete(Task<Void> task) {

        // Runs whether or not the task succeeded, since the task's result is never checked.
        FirebaseAuth.getInstance().signOut();
        final Intent intent = new Intent(listener.activity, CloudLoginActivity.class);
        listener.activity.startActivity(intent);
        listener.activity.finish();
    }
}
