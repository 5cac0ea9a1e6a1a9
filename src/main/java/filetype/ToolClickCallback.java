/*
 * Starts the screen or file picker for one Files-tab shortcut, chosen by the number it was built
 * with. The fragment's activity is read when call() runs, so a detached fragment does nothing.
 * Google Drive and Dropbox share pickFrom(). pickFrom() flags the fragment and launches the
 * fragment's own result launcher, so the picked file comes back to that fragment.
 */
package filetype;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ui.main.FoldersActivity;
import com.dalvonex.docreadermainV2.activity.SourceActivity;
import com.dalvonex.docreadermainV2.fragment.bottombar.FormatFilesFrag;

import java.util.concurrent.Callable;

/**
 * Runs after the Files tab's ad: 0 the source picker (internal storage), 1 Google Drive, 2 Dropbox
 * (picked through the cloud app, answered in cloudResultLauncher), 3 the labels, 4 the folders.
 */
public class ToolClickCallback implements Callable<Void> {
    /**
     * The labels screen is named by a string, not by a class, so setClassName resolves it only
     * when the intent is started.
     */
    public static final String LABELS_SCREEN = "com.dalvonex.docreadermain.app.ViewAllTagsActivity";

    private final FormatFilesFrag frag;
    private final int buttonType;

    public ToolClickCallback(FormatFilesFrag frag, int buttonType) {
        this.frag = frag;
        this.buttonType = buttonType;
    }

    @Override
    public Void call() {
        Activity activity = frag.getActivity();
        // getActivity() is null once the fragment is detached, and then nothing is started.
        if (activity == null) return null;
        switch (buttonType) {
            case 0:
                activity.startActivity(new Intent(activity, SourceActivity.class));
                break;
            case 1:
                pickFrom(activity, "com.google.android.apps.docs", R.string.gdrive_not_installed);
                break;
            case 2:
                pickFrom(activity, "com.dropbox.android", R.string.dropbox_not_installed);
                break;
            case 3:
                activity.startActivity(new Intent().setClassName(activity, LABELS_SCREEN));
                break;
            // Any number other than 0 to 3 also opens the folders, not only 4.
            default:
                activity.startActivity(new Intent(activity, FoldersActivity.class));
        }
        return null;
    }

    private void pickFrom(Activity activity, String pkg, int notInstalled) {
        // A null launch intent means the package has no launchable activity on this device, so the
        // user sees the given string instead of a picker.
        if (activity.getPackageManager().getLaunchIntentForPackage(pkg) == null) {
            Toast.makeText(activity, notInstalled, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.setPackage(pkg);
        // The flag is raised before launch, so it is already set when the result reaches
        // cloudResultLauncher.
        frag.pendingCloudAction = true;
        frag.cloudResultLauncher.launch(intent);
    }
}
