// Stand-in for the desk-portal SDK's API/token holder (not served): no token, so signed out, until signIn is called.
package com.zoho.desk.asap.api.util;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;

import java.io.File;

public final class ZohoDeskAPIImpl {

    private static final ZohoDeskAPIImpl instance = new ZohoDeskAPIImpl();

    private volatile String token;

    public static ZohoDeskAPIImpl getInstance() {
        return instance;
    }

    /** The portal's sign-in hands over its OAuth token here; null signs out. */
    public void signIn(String oauthToken) {
        token = oauthToken;
    }

    public boolean isLoggedInAfterScopeEnhanced() {
        return token != null;
    }

    public void getToken(ZDPortalCallback.ZDPortalTokenCallback callback) {
        String current = token;
        if (current != null) {
            callback.onTokenSuccess(current);
        } else {
            callback.onException(new ZDPortalException("not signed in"));
        }
    }

    /** No response cache without the portal's set-up. */
    public static File getNetworkCacheDir() {
        return null;
    }
}
