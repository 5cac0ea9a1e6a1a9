package androidx.activity;

import android.app.Activity;
import android.widget.Toast;

import com.dalvonex.docreadermain.R;

/**
 * The minified Runnable the file pickers post when a picked file cannot be opened (cases 19 and 20):
 * tells the user the file does not exist. The owner is the activity, or a fragment of one.
 */
public final class d_2 implements Runnable {
    private final Object owner;
    public final int id;

    public d_2(Object owner, int id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public void run() {
        Activity activity = owner instanceof Activity ? (Activity) owner
                : owner instanceof androidx.fragment.app.Fragment ? ((androidx.fragment.app.Fragment) owner).getActivity() : null;
        if (activity != null) Toast.makeText(activity, R.string.file_does_not_exist, Toast.LENGTH_LONG).show();
    }
}
