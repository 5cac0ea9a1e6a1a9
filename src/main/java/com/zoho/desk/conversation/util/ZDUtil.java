/*
 * Holds the attachments folder name and an action bar helper.
 */
package com.zoho.desk.conversation.util;

import androidx.appcompat.app.ActionBar;

public final class ZDUtil {

    /** Folder under the app's files dir that holds downloaded attachments. */
    public static String attachmentsFolder = "zd_attachments";

    /**
     * drawable is a resource id for the up indicator, and actionBar must not be null.
     */
    public static void setActionBarIcon(int drawable, ActionBar actionBar, String title) {
        actionBar.setHomeAsUpIndicator(drawable);
        actionBar.setTitle(title);
    }
}
