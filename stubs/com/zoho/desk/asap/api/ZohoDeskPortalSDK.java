// Stand-in for the desk-portal SDK entry point (not served): signed out until a token is handed to ZohoDeskAPIImpl.signIn.
package com.zoho.desk.asap.api;

import android.content.Context;
import android.util.Log;

import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;

public final class ZohoDeskPortalSDK {

    private static final ZohoDeskPortalSDK instance = new ZohoDeskPortalSDK();

    public static ZohoDeskPortalSDK getInstance(Context context) {
        return instance;
    }

    public boolean isUserSignedIn() {
        return ZohoDeskAPIImpl.getInstance().isLoggedInAfterScopeEnhanced();
    }

    public static final class Logger {
        public static volatile boolean logsEnabled;

        public static boolean isLogsEnabled() {
            return logsEnabled;
        }

        public static void checkAndLogMessage(String message) {
            if (logsEnabled) {
                Log.d("ZohoDeskPortalSDK", message);
            }
        }
    }
}
