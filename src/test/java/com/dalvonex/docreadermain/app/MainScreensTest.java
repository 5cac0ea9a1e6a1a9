/*
 * Robolectric tests for the main screen and the home fragment that several hosts embed: tab
 * titles, document counts per type, folder and storage summaries, recents, refresh, and the ways a
 * document gets opened, from an outside action, a list, a picker or a cloud provider. Hosts are
 * reached through the launcher dashboard's tiles or by forwarding an outside action, and tests
 * wait until the home fragment exists and its static refresh flag is clear before reading counts.
 * A content URI the app cannot read yet is first requested again with ACTION_OPEN_DOCUMENT; once
 * readable, the tests expect a copy in the cache directory under its last path segment to be
 * opened.
 */
package com.dalvonex.docreadermain.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvonex.docreadermain.R;
import data.FileRepository;
import com.dalvonex.docreadermain.app.ui.main.DocsFragment;
import com.dalvonex.docreadermain.app.ui.main.RecentFilesLoader;
import com.dalvonex.docreadermain.utils.CircleProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import adapter.CategoryAdapter;
import adapter.CategoryItem;
import adapter.FolderGridAdapter;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest extends ScreenTestSupport {

    /** An outside action reaches the launcher entry, which hands it on to the main screen. */
    private MainActivity startMain(Intent outside) throws Exception {
        // The launcher dashboard receives the action first and hands it to the main screen, which
        // is the activity returned here.
        MainActivity activity = (MainActivity) follow(launch(ControlsActivityOne.class, outside));
        // The refresh flag is static, so a scan still running from another host also holds up this
        // wait.
        waitFor(() -> home(activity) != null && !DocsFragment.refreshInProgress);
        return activity;
    }

    /** The launcher entry's Home tile. */
    private FragmentActivity startHome() throws Exception {
        // The test requires only that the Home tile's host is a FragmentActivity holding the home
        // fragment, not any particular class.
        FragmentActivity host = (FragmentActivity) fromTile(R.id.control_home);
        waitFor(() -> home(host) != null && !DocsFragment.refreshInProgress);
        return host;
    }

    private static int count(DocsFragment home, String type) {
        // Reads the count straight from the category grid's adapter; returns -1 when no category
        // has that type, a value no assertion accepts.
        for (CategoryItem item : ((CategoryAdapter) ((GridView) home.rootView.findViewById(R.id.categoryGridView)).getAdapter()).items)
            if (item.type.equals(type)) return item.count;
        return -1;
    }

    @Test
    public void tabsAndTheFormatFilesActionOpenTheAllFilesTab() throws Exception {
        MainActivity activity = (MainActivity) fromTile(R.id.control_show_all);

        assertEquals(Arrays.asList(app.getString(R.string.tab_home), app.getString(R.string.tab_all_pdf_files),
                app.getString(R.string.tab_recent), app.getString(R.string.tab_folders), app.getString(R.string.tab_tools),
                app.getString(R.string.tab_settings)), Arrays.asList(activity.tabsAdapter.titles));
        // Index 1 is the all-files tab, the second title in the list above.
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertTrue(activity.getIntent().getBooleanExtra("expired", false));
    }

    @Test
    public void homeCountsDocumentsByTypeAndShowsFoldersStorageAndRecents() throws Exception {
        File report = put("Work/report.pdf");
        put("Work/notes.docx");
        put("Work/sheet.xlsx");
        put("Books/guide.pdf");
        put("Books/photo.png");
        // 100 blocks with 25 free and 25 available means 75 of 100 in use, the 75 the storage ring
        // must show below.
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100, 25, 25);
        FileRepository.addRecent(app, report);
        // Adding a recent completes asynchronously, so the test waits until the loader sees it
        // before opening the home.
        waitFor(() -> RecentFilesLoader.load(app).size() == 1);

        FragmentActivity activity = startHome();
        // Counting ends after the fragment appears, so the wait is on the pdf count reaching its
        // final 2.
        waitFor(() -> count(home(activity), ".pdf") == 2);
        DocsFragment home = home(activity);

        // "all" is 4: the two pdfs, the docx and the xlsx; the png is not counted as a document.
        // The ".doc" and ".xls" categories each take one of the newer formats.
        assertEquals(4, count(home, "all"));
        assertEquals(1, count(home, ".doc"));
        assertEquals(1, count(home, ".xls"));
        assertEquals(0, count(home, ".ppt"));
        FolderGridAdapter folders = (FolderGridAdapter) ((GridView) home.rootView.findViewById(R.id.foldersGridView)).getAdapter();
        assertEquals("Work", folders.folders.get(0).name);
        // The Work folder comes first with its three documents.
        assertEquals(3, folders.folders.get(0).count);
        assertEquals(75, ((CircleProgressBar) home.rootView.findViewById(R.id.line_progress)).getProgress());
        waitFor(() -> ((RecyclerView) home(activity).rootView.findViewById(R.id.recent_files)).getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, home.recentsShimmer.getVisibility());
        // The tags preview stays switched off by the section list.
        assertNull(home.rootView.findViewById(R.id.rv_home_file_tags));
    }

    @Test
    public void pullToRefreshRescansAndStopsTheSpinner() throws Exception {
        DocsFragment home = home(startHome());
        // No documents were put, so the first scan finds no pdf.
        assertEquals(0, count(home, ".pdf"));

        put("Download/new.pdf");
        home.onRefresh();
        // onRefresh raises the static flag at once, before the rescan finishes.
        assertTrue(DocsFragment.refreshInProgress);
        waitFor(() -> !DocsFragment.refreshInProgress);
        // Idling two more seconds lets the scan's posted results and the spinner update run on the
        // main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(1, count(home, ".pdf"));
        assertFalse(((SwipeRefreshLayout) home.rootView.findViewById(R.id.swipe_container)).isRefreshing());
    }

    @Test
    public void showFilesActionListsThatTypeAndATapOpensTheDocument() throws Exception {
        File pdf = put("Docs/a.pdf");
        // The txt file is left out by the ".pdf" filter, so the list holds a single row.
        put("Docs/b.txt");
        MainActivity main = startMain(new Intent("show_files").putExtra("type", ".pdf"));
        Intent listIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityFileList.class.getName(), listIntent.getComponent().getClassName());

        Activity list = Robolectric.buildActivity(ActivityFileList.class, listIntent).setup().get();
        RecyclerView rows = list.findViewById(R.id.list_files);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // Rows exist only after layout, hence the manual measure and layout before clicking the
        // first one.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        rows.getChildAt(0).performClick();

        assertEquals(pdf.getAbsolutePath(), openedPath(shadowOf(list).getNextStartedActivity()));
        // Opening from the list also records the file in recents.
        waitFor(() -> RecentFilesLoader.load(app).size() == 1);
    }

    @Test
    public void openFileActionFallsBackToTheIndexByName() throws Exception {
        File pdf = put("Books/Report.pdf");
        // The https link cannot be opened directly, so the screen looks the file up by name in the
        // scanned index; "report.pdf" finds Books/Report.pdf, so the match ignores case.
        MainActivity main = startMain(new Intent("open_file", Uri.parse("https://example.com/files/report.pdf")));
        waitFor(() -> !DocsFragment.refreshInProgress);

        assertEquals(pdf.getAbsolutePath(), openedPath(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void openFileActionOpensTheDocumentOnceThoughTheScreenIsRebuilt() throws Exception {
        File pdf = put("Books/guide.pdf");
        Activity controls = launch(ControlsActivityOne.class, new Intent("open_file", Uri.fromFile(pdf)));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(controls).getNextStartedActivity()).setup();
        waitFor(() -> !DocsFragment.refreshInProgress);
        assertEquals(pdf.getAbsolutePath(), openedPath(shadowOf(main.get()).getNextStartedActivity()));

        // Recreating the activity keeps the same intent, yet nothing is started again, so the
        // action is acted on once.
        main.recreate();
        waitFor(() -> home(main.get()) != null && !DocsFragment.refreshInProgress);
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void openFileActionAsksForAccessToADocumentItCannotReadAndOpensItOnceGranted() throws Exception {
        Uri doc = Uri.parse("content://com.example.files/document/a.pdf");
        MainActivity main = startMain(new Intent("open_file", doc));
        // With no stream registered the document cannot be read, so the screen asks for it again
        // through ACTION_OPEN_DOCUMENT.
        Intent again = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, again.getAction());

        // Once content is registered and access is returned, the bytes land in the cache as a.pdf,
        // the URI's last segment, and that copy is opened.
        shadowOf(app.getContentResolver()).registerInputStream(doc, new ByteArrayInputStream("%PDF".getBytes()));
        shadowOf(main).receiveResult(again, Activity.RESULT_OK, new Intent().setData(doc));
        assertEquals(new File(app.getCacheDir(), "a.pdf").getAbsolutePath(), openedPath(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void withoutStorageAccessHomeOffersTheSettingsAndRefreshesOnceGranted() throws Exception {
        // With storage refused, opening the home shows the permission dialog read below.
        allowStorage(false);
        FragmentActivity main = startHome();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.storage_permission_list_all_files),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The positive button leads to the all-files access settings page, started for a result.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());

        put("Docs/a.pdf");
        allowStorage(true);
        // After access is granted and the result comes back, the fragment rescans, finds the newly
        // put pdf and marks the permission granted.
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        waitFor(() -> !DocsFragment.refreshInProgress && count(home(main), ".pdf") == 1);
        assertTrue(home(main).permissionGranted);
    }

    @Test
    public void chooseFileOnHomeOpensThePickedDocumentInEachHost() throws Exception {
        File pdf = put("Docs/a.pdf");
        FragmentActivity main = (FragmentActivity) fromTile(R.id.control_show_all);
        // The same button is tried in the Home-tile host, the drawer dashboard and the main
        // screen, since each embeds the home fragment and must route the picker's result to it.
        for (FragmentActivity host : Arrays.asList(startHome(), launch(ControlsActivityTwo.class, null), main)) {
            waitFor(() -> home(host) != null && !DocsFragment.refreshInProgress);
            home(host).rootView.findViewById(R.id.choose_file_home).performClick();
            Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
            assertEquals(host.getClass().getName(), pdf.getAbsolutePath(), openedPath(shadowOf(host).getNextStartedActivity()));
            // A second read must find nothing, so each pick opens the document exactly once.
            assertNull("opened once", openedPath(shadowOf(host).getNextStartedActivity()));
        }
    }

    @Test
    public void driveCardNeedsTheDriveAppAndAsksAgainForADocumentItCannotReadYet() throws Exception {
        FragmentActivity host = startHome();
        DocsFragment home = home(host);
        home.rootView.findViewById(R.id.card_drive_home).performClick();
        // Without that package installed, the drive card only shows a toast.
        assertEquals(app.getString(R.string.gdrive_not_installed), ShadowToast.getTextOfLatestToast());

        PackageInfo drive = new PackageInfo();
        drive.packageName = "com.google.android.apps.docs";
        // Installing a package under that name lets the card start ACTION_GET_CONTENT aimed at it.
        shadowOf(app.getPackageManager()).installPackage(drive);
        home.rootView.findViewById(R.id.card_drive_home).performClick();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("com.google.android.apps.docs", pick.getPackage());

        Uri doc = Uri.parse("content://com.google.android.apps.docs.storage/document/a.pdf");
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(doc));
        // The picked content URI is not readable yet, so the screen asks again with
        // ACTION_OPEN_DOCUMENT, as in the open_file case.
        Intent again = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, again.getAction());

        shadowOf(app.getContentResolver()).registerInputStream(doc, new ByteArrayInputStream("%PDF".getBytes()));
        shadowOf(host).receiveResult(again, Activity.RESULT_OK, new Intent().setData(doc));
        assertEquals(new File(app.getCacheDir(), "a.pdf").getAbsolutePath(), openedPath(shadowOf(host).getNextStartedActivity()));
    }
}
