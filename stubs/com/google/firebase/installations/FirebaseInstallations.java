// Stand-in for Firebase Installations (not served): makes a local token, sends nothing.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstallations implements FirebaseInstallationsApi {
    private String token;

    public static FirebaseInstallations getInstance() {
        return (FirebaseInstallations) FirebaseApp.getInstance().get(FirebaseInstallationsApi.class);
    }

    @Override
    public synchronized Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        // Random UUID, renewed only on forceRefresh; Firebase's is a server-issued auth token.
        if (token == null || forceRefresh) token = UUID.randomUUID().toString();
        return Tasks.forResult(new InstallationTokenResult(token));
    }
}
