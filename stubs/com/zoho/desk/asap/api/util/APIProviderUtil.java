// Stand-in for the desk-portal SDK's portal settings (not served): no portal is set up, so the referer is empty.
package com.zoho.desk.asap.api.util;

public final class APIProviderUtil {
    public static String getReferer() {
        return "";
    }
}
