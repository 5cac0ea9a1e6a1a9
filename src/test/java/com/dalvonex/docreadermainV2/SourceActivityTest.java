/*
 * Robolectric tests for the file-source screen. The internal-storage row shows used space as a
 * percentage and starts a file picker on request 100. The picked file from that result is opened
 * in the preview handler and also saved to the recent-files database off the main thread. The
 * Drive row first checks that the Drive package is installed and shows a toast when it is not.
 * Otherwise it starts a GET_CONTENT picker limited to that package and opens the file URI that
 * comes back in the same way.
 */
package com.dalvonex.docreadermainV2;

import static com.dalvonex.docreadermain.app.ScreenTestSupport.assertToolbarReadable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermainV2.activity.SourceActivity;
import com.dalvonex.docreadermainV2.pdfTools.filePreview.FilePreviewHandlingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Executors;

import entities.RecentFileEntity;
import ru.bartwell.exfilepicker.data.ExFilePickerResult;

@RunWith(RobolectricTestRunner.class)
public class SourceActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // This registers the data directory with 1000 blocks, 250 free and 250 available, giving
        // the row a known amount of used space.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250);
    }

    @Test
    public void internalPickOpensThePickedFileAndRecordsItInRecents() throws Exception {
        File dir = new File(app.getFilesDir(), "Docs");
        assertTrue(dir.mkdirs());
        File picked = new File(dir, "plan.docx");
        assertTrue(picked.createNewFile());
        SourceActivity activity = Robolectric.buildActivity(SourceActivity.class).setup().get();
        // 750 of the 1000 blocks are in use, so the progress bar reads 75.
        assertEquals(75, activity.progressBarInternalStorage.getProgress());
        assertToolbarReadable(activity.findViewById(R.id.toolbar));

        activity.llInternalStorage.performClick();
        assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // The picker's answer is handed in as it comes back on request 100.
        activity.onActivityResult(100, Activity.RESULT_OK,
                new Intent().putExtra("RESULT", new ExFilePickerResult(dir.getPath(), Collections.singletonList("plan.docx"))));

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilePreviewHandlingActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(picked.getPath(), viewer.getStringExtra("filePath"));
        // The recents row is written off the main thread, so this check polls up to 200 times at
        // 10 ms intervals, about 2 s in all.
        boolean recorded = false;
        for (int i = 0; i < 200 && !recorded; i++) {
            Thread.sleep(10);
            // Room refuses queries on the main thread, so each check runs on a worker thread and
            // blocks on get().
            recorded = Executors.newSingleThreadExecutor().submit(() -> {
                for (RecentFileEntity e : FileDatabase.getRecentDatabase(app).fileInstanceDao().getAll()) {
                    if (e.path.equals(picked.getPath())) return true;
                }
                return false;
            }).get();
        }
        assertTrue(recorded);
    }

    @Test
    public void driveIsOfferedOnlyWhenInstalledAndItsPickIsOpened() throws Exception {
        SourceActivity activity = Robolectric.buildActivity(SourceActivity.class).setup().get();
        activity.llGoogleDrive.performClick();
        // Before the package is installed, the click only shows the not-installed toast.
        assertEquals(app.getString(R.string.gdrive_not_installed), ShadowToast.getTextOfLatestToast());

        PackageInfo drive = new PackageInfo();
        drive.packageName = "com.google.android.apps.docs";
        // Installing a package under that name is enough for the same click to start the picker.
        shadowOf(app.getPackageManager()).installPackage(drive);
        activity.llGoogleDrive.performClick();
        Intent get = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("com.google.android.apps.docs", get.getPackage());

        File cloud = new File(app.getCacheDir(), "from-drive.pdf");
        assertTrue(cloud.createNewFile());
        shadowOf(activity).receiveResult(get, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cloud)));
        // The main looper is drained so work posted while handling the result runs before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(cloud.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("filePath"));
    }
}
