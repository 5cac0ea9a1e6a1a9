// Stand-in for the desk-portal SDK's callback types (not served).
package com.zoho.desk.asap.api;

public interface ZDPortalCallback {

    interface ZDPortalTokenCallback {
        void onTokenSuccess(String token);

        void onException(ZDPortalException exception);
    }
}
