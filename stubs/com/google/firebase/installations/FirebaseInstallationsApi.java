// Stand-in for Firebase Installations (not served): the component type.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;

public interface FirebaseInstallationsApi {
    /**
     * Firebase's interface also declares getId and delete.
     */
    Task<InstallationTokenResult> getToken(boolean forceRefresh);
}
