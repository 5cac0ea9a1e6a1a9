/*
 * Opens the default SharedPreferences once per instance and keeps one shared Editor. Changes made
 * through editor are saved only after apply or commit is called on it.
 */
package prefs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

/** The tool screens' settings (default preferences) and their messages. */
public class PrefsHelper {
    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    public PrefsHelper(Activity activity) {
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        editor = preferences.edit();
    }

    public static void showMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
