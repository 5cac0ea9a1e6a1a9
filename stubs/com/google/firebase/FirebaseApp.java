// Stand-in for Firebase's app registry (not served): one default app whose components are the stand-ins.
package com.google.firebase;

import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.FirebaseInstallationsApi;

public class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();
    private final FirebaseInstallations installations = new FirebaseInstallations();

    public static FirebaseApp getInstance() {
        return DEFAULT;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> component) {
        return component == FirebaseInstallationsApi.class || component == FirebaseInstallations.class
                ? (T) installations : null;
    }
}
