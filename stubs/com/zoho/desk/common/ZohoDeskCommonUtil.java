// Stand-in for the desk-portal SDK's common helpers (not served).
package com.zoho.desk.common;

import android.os.Build;

public final class ZohoDeskCommonUtil {
    public static String getUserAgentToSend() {
        return "asap-android (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
