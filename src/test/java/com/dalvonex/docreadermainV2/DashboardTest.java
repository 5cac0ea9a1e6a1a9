/*
 * Runs the document dashboard under Robolectric against real files written to emulated external
 * storage. It checks the Home tab's file-type chips, opening a file, the Recent and favourite
 * records in the file database, and the prompt shown when all-files access is denied. `setUp`
 * first resets process-wide singletons, then writes one Word file, one PDF and one image. `start`
 * grants storage permissions, builds the activity and blocks until the repository has published a
 * file list. Tests then click view holders, idle the main looper and read started intents from the
 * application shadow.
 */
package com.dalvonex.docreadermainV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermainV2.activity.FormatDashboardActivity;
import com.dalvonex.docreadermainV2.fragment.bottombar.helper.DashboardViewHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import data.FileRepository;
import files.FileOpener;

/** The dashboard and its Home tab, on real files put on the device's storage. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private Application app;
    /**
     * Root of emulated external storage; every test file is created under it, and expected paths
     * are rebuilt from it.
     */
    private File storage;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The reset must come first because the database handle, repository LiveData and tab
        // selection are static and survive from earlier tests in the same JVM.
        resetDashboard();
        storage = Environment.getExternalStorageDirectory();
        write(new File(storage, "Documents/report.docx"));
        write(new File(storage, "Download/manual.pdf"));
        write(new File(storage, "Pictures/photo.jpg"));
    }

    /** A fresh database, file list and tab selection, as on a first start. */
    static void resetDashboard() {
        // Nulling the file list makes the wait in start meaningful. That wait only ends once a
        // fresh scan has set a value again.
        FileDatabase.recentDatabase = null;
        FileRepository.INSTANCE.getAllFiles().setValue(null);
        // Index 0 in both the bottom tabs and the file-type chips, so each test begins on the
        // first tab with the Word chip, as the assertions expect.
        DashboardViewHelper.INSTANCE.selectTab(DashboardViewHelper.INSTANCE.getBottomTabs(), 0);
        DashboardViewHelper.INSTANCE.selectTab(DashboardViewHelper.INSTANCE.getFileTypeItems(), 0);
        DashboardViewHelper.INSTANCE.setSelectedNavOption(DashboardViewHelper.BottomNavOptions.HOME);
    }

    @After
    public void tearDown() {
        // The null check covers tests that never open the database, such as the access-denied one.
        if (FileDatabase.recentDatabase != null) FileDatabase.recentDatabase.close();
    }

    static void write(File f) throws Exception {
        // Parent folders such as Documents or Download don't exist on fresh emulated storage, so
        // they are made before opening the stream.
        f.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(f)) {
            os.write("content".getBytes());
        }
    }

    /**
     * Polls a condition and fails the test if it is still false at the end.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds. Each one sleeps 20 ms of real time so background threads can
        // progress, then advances the main looper 200 ms of simulated time so posted updates run.
        // That is about 2 s real and 20 s simulated in the worst case.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue(done.getAsBoolean());
    }

    private FormatDashboardActivity start() throws InterruptedException {
        // Runtime permissions are granted before the activity is created, so its first storage
        // check passes.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<FormatDashboardActivity> c = Robolectric.buildActivity(FormatDashboardActivity.class).setup();
        // Returns only after the scan triggered by the new activity has published its result.
        waitFor(() -> FileRepository.INSTANCE.getAllFiles().getValue() != null);
        return c.get();
    }

    private static RecyclerView files(FormatDashboardActivity a) {
        return a.findViewById(R.id.rvFiles);
    }

    @Test
    public void homeListsTheDeviceDocumentsByTypeAndOpensOne() throws Exception {
        // Written before start so the scan picks up a PowerPoint file alongside the three from
        // setUp.
        write(new File(storage, "Documents/deck.pptx"));
        FormatDashboardActivity a = start();
        RecyclerView rv = files(a);
        // the Word chip is selected first
        assertEquals(1, rv.getAdapter().getItemCount());

        RecyclerView chips = a.findViewById(R.id.rvLabels);
        // Chip position 1 filters to PDFs; only manual.pdf matches.
        chips.findViewHolderForAdapterPosition(1).itemView.performClick();   // PDF
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rv.getAdapter().getItemCount());

        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Pops the viewer intent queued by the row click; its filePath extra must be the absolute
        // path of the clicked file.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(FileOpener.VIEWER, open.getComponent().getClassName());
        assertEquals(new File(storage, "Download/manual.pdf").getAbsolutePath(), open.getStringExtra("filePath"));

        chips.findViewHolderForAdapterPosition(3).itemView.performClick();   // PowerPoint
        shadowOf(Looper.getMainLooper()).idle();
        // The PowerPoint list must be shown and hold only deck.pptx.
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(1, rv.getAdapter().getItemCount());

        chips.findViewHolderForAdapterPosition(0).itemView.performClick();   // Word
        shadowOf(Looper.getMainLooper()).idle();
        // Opening report.docx gives the Recent list a second entry beside manual.pdf.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();

        // both opened files are now under the Recent tab
        RecyclerView tabs = a.findViewById(R.id.rvTabs);
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Two waits: the repository's recent list must reach two entries first, then the list view
        // must display both.
        waitFor(() -> FileRepository.INSTANCE.getRecentFiles().getValue().size() == 2);
        waitFor(() -> rv.getVisibility() == View.VISIBLE && rv.getAdapter().getItemCount() == 2);
    }

    @Test
    public void heartStoresTheFavouriteInTheFileDatabase() throws Exception {
        FormatDashboardActivity a = start();
        RecyclerView rv = files(a);
        // Row 0 under the Word chip is report.docx; only its heart icon is clicked, not the whole
        // row.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivFavourite).performClick();
        waitFor(() -> FileRepository.INSTANCE.getFavoriteFiles().getValue().size() == 1);
        assertEquals("report.docx", FileRepository.INSTANCE.getFavoriteFiles().getValue().get(0).getName());
        // Reads the table directly so the favourite is proven stored, not only held in LiveData.
        try (android.database.Cursor c = FileRepository.db(a).query("SELECT filePath FROM TagsFileInstanceDB WHERE tagName = 'Favorites'")) {
            assertTrue(c.moveToFirst());
            assertEquals(new File(storage, "Documents/report.docx").getAbsolutePath(), c.getString(0));
        }
    }

    @Test
    public void withoutStorageAccessTheHomeTabAsksForIt() throws Exception {
        android.app.AppOpsManager ops = app.getSystemService(android.app.AppOpsManager.class);
        // Setting the all-files app-op to ignored for this app's uid makes all-files access read
        // as denied. No runtime permissions are granted here either.
        shadowOf(ops).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid,
                app.getPackageName(), android.app.AppOpsManager.MODE_IGNORED);
        ActivityController<FormatDashboardActivity> c = Robolectric.buildActivity(FormatDashboardActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // DialogHolder keeps the access prompt the activity showed on start.
        androidx.appcompat.app.AlertDialog dialog = dialogs.DialogHolder.INSTANCE.getDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The file list container stays hidden while access is missing.
        assertEquals(View.GONE, c.get().findViewById(R.id.filesContainer).getVisibility());
        dialog.findViewById(R.id.txtLater).performClick();
        // The later button dismisses the prompt; idling 200 ms lets the dismissal finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(!dialog.isShowing());
        // The in-page allow button opens the system all-files access settings screen.
        c.get().findViewById(R.id.btnAllowAccess).performClick();   // asks again
        String allFiles = android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION;
        assertEquals(allFiles, shadowOf(app).getNextStartedActivity().getAction());
        // Pausing and resuming shows the prompt again because access is still missing; its grant
        // button leads to the same settings action.
        c.pause().resume();
        dialogs.DialogHolder.INSTANCE.getDialog().findViewById(R.id.txtGrant).performClick();
        assertEquals(allFiles, shadowOf(app).getNextStartedActivity().getAction());
    }
}
