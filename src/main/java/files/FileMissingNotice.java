/*
 * A Runnable that shows a long file-missing toast on the owner's activity. It finds that activity
 * from either an Activity or an androidx Fragment.
 */
package files;

import android.app.Activity;
import android.widget.Toast;

import com.dalvonex.docreadermain.R;

/**
 * The Runnable the file pickers post when a picked file cannot be opened: tells the user the file
 * does not exist. The owner is the activity, or a fragment of one.
 */
public final class FileMissingNotice implements Runnable {
    private final Object owner;

    public FileMissingNotice(Object owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Activity activity = owner instanceof Activity ? (Activity) owner
                : owner instanceof androidx.fragment.app.Fragment ? ((androidx.fragment.app.Fragment) owner).getActivity() : null;
        // Any other owner, or a fragment that is no longer attached and so has a null activity,
        // shows nothing.
        if (activity != null) Toast.makeText(activity, R.string.file_does_not_exist, Toast.LENGTH_LONG).show();
    }
}
