/*
 * Keeps the activity and the ReaderHolder, and opens the resolved local path it is given through
 * FileOpener, tagged as coming from an outside intent.
 */
package bh;

import android.app.Activity;

import ek.ReaderHolder;
import files.FileOpener;

/** Opens a document once ReaderHolder has turned its Uri into a local file. */
public class ReaderListener {
    public final Activity activity;
    public final ReaderHolder holder;

    public ReaderListener(Activity activity, ReaderHolder holder, Activity activity2) {
        this.activity = activity;
        this.holder = holder;
    }

    public void onFileResolved(String path) {
        FileOpener.open(activity, path, "outside_intent");
    }
}
