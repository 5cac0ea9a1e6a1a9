/*
 * When TaskRunner runs it in the background, it fills the preview activity's fileDatabase field
 * from FileDatabase.getRecentDatabase, so the field stays unset until the task has run.
 */
package base;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;
import com.dalvonex.docreadermainV2.activity.pdfTools.PDFPreviewActivity;

import tasks.TaskRunner;

/** Opens the recent-files database for the PDF preview off the main thread. */
public final class StartupTask implements TaskRunner.BackgroundTask {
    private final PDFPreviewActivity activity;

    public StartupTask(PDFPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doInBackground() {
        activity.fileDatabase = FileDatabase.getRecentDatabase(activity);
    }
}
