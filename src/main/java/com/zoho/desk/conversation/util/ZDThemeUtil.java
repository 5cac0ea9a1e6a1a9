/*
 * Applies the module's theme to an activity through one eagerly created instance.
 */
package com.zoho.desk.conversation.util;

import android.app.Activity;

import com.zoho.desk.conversation.R;

public final class ZDThemeUtil {

    private static final ZDThemeUtil instance = new ZDThemeUtil();

    public static ZDThemeUtil getInstance() {
        return instance;
    }

    /** The module's screens use its own AppCompat theme, without an action bar of their own. */
    public void checkAndSetTheme(Activity activity) {
        // Must run before the activity inflates its views, because setTheme does not restyle views
        // that already exist.
        activity.setTheme(R.style.ZDChatTheme);
    }
}
