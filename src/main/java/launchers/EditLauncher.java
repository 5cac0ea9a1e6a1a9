/*
 * An eagerly created singleton with no state. launch starts ActivityFileList with the show_files
 * action and passes the extension as the type extra, together with the source and appName extras.
 */
package launchers;

import android.app.Activity;
import android.content.Intent;

import com.dalvonex.docreadermain.app.ActivityFileList;

/** Starts editing: lists the documents of the editor's type so the user picks one to open in the editor. */
public class EditLauncher {
    private static final EditLauncher INSTANCE = new EditLauncher();

    public static EditLauncher getInstance() {
        return INSTANCE;
    }

    public void launch(Activity activity, Boolean fromFile, String source, String extension, String appName) {
        // The type extra holds one extension where the home storage card sends all, so the same
        // list screen shows only that type.
        activity.startActivity(new Intent(activity, ActivityFileList.class).setAction("show_files")
                .putExtra("type", extension).putExtra("source", source).putExtra("appName", appName));
    }
}
