// Stand-in for Firebase's app registry (not served): one default app whose components are the stand-ins.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.FirebaseInstallationsApi;

public class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();
    private final FirebaseInstallations installations = new FirebaseInstallations();
    private Context applicationContext;

    /** Called at start-up by FirebaseInitProvider, as the library's merged manifest does. */
    public static FirebaseApp initializeApp(Context context) {
        DEFAULT.applicationContext = context.getApplicationContext();
        return DEFAULT;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public static FirebaseApp getInstance() {
        // Returns the app even before initializeApp, with a null context; Firebase throws
        // IllegalStateException instead.
        return DEFAULT;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> component) {
        return component == FirebaseInstallationsApi.class || component == FirebaseInstallations.class
                ? (T) installations : null;
    }
}
