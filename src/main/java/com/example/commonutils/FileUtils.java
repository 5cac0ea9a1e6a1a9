/*
 * Keeps the Activity it was built with and offers a static helper that returns the part of a path
 * after its last slash.
 */
package com.example.commonutils;

import android.app.Activity;
import android.preference.PreferenceManager;

public final class FileUtils {

    public final Activity activity;

    public enum FileType {
        e_PDF,
        e_TXT,
    }


    public static String getFileName(String path) {
        if (path == null) return null;
        String name = null;
        // lastIndexOf gives -1 when there is no slash, so substring(0) returns the whole path; for
        // "docs/a.pdf" pos is 4 and the result is "a.pdf", and a trailing slash yields "".
        int pos = path.lastIndexOf("/");
        if (pos < path.length()) {
            name = path.substring(pos + 1);
        }
        return name;
    }


    public FileUtils(Activity activity) {
        this.activity = activity;
        PreferenceManager.getDefaultSharedPreferences(activity);

    }
}
