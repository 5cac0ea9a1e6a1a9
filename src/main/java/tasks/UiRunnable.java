/*
 * Updates the print screen directly through its public views once a file is ready. It must run on
 * the main thread, after those views exist.
 */
package tasks;

import android.view.View;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermainV2.activity.pdfTools.PrintPdfActivity;
import com.dd.morphingbutton.MorphingButton;

/** Screen updates posted to the main thread by the print screen. Mode 10: a file is ready to print. */
public final class UiRunnable implements Runnable {
    public static final int FILE_READY = 10;
    private final int mode;
    private final PrintPdfActivity activity;
    private final String path;

    public UiRunnable(int mode, PrintPdfActivity activity, String path) {
        this.mode = mode;
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        // Any other mode leaves the screen untouched.
        if (mode != FILE_READY) return;
        activity.progressContainer.setVisibility(View.GONE);
        // A null path hides the file label instead of leaving stale text showing.
        if (path != null) {
            activity.selectedFileView.setText(path);
            activity.selectedFileView.setVisibility(View.VISIBLE);
        } else {
            activity.selectedFileView.setVisibility(View.GONE);
        }
        // Morphs the button to blue for both the normal and pressed states, keeping its current
        // text and the resource's animation length, then enables it.
        MorphingButton.Params params = activity.morphHelper.createParams(activity.getResources().getInteger(R.integer.mb_animation));
        params.color(activity.getResources().getColor(R.color.mb_blue));
        params.colorPressed(activity.getResources().getColor(R.color.mb_blue));
        params.text(activity.invertButton.getText().toString());
        activity.invertButton.morph(params);
        activity.invertButton.setEnabled(true);
    }
}
