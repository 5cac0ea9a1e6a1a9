/*
 * Background task that opens the recent-files database for a controls screen and then starts the
 * app-wide file scan.
 */
package common;

import android.app.Activity;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;
import com.dalvonex.docreadermain.app.ControlsBaseActivity;
import com.dalvonex.docreadermain.app.DocReaderApplication;

import tasks.TaskRunner;

/** Start-up work of the controls screens, off the UI thread: opens the files database and builds the document index. */
public class ActivityInitTask implements TaskRunner.BackgroundTask {
    private final Activity activity;

    public ActivityInitTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void doInBackground() {
        // Opened with the application context rather than with the activity.
        FileDatabase db = FileDatabase.getRecentDatabase(activity.getApplicationContext());
        // Any activity causes the database to open, but only a ControlsBaseActivity keeps it in
        // fileDb.
        if (activity instanceof ControlsBaseActivity) ((ControlsBaseActivity) activity).fileDb = db;
        DocReaderApplication.instance.scanFiles();
    }
}
