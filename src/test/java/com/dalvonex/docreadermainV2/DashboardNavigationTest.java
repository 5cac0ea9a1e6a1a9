/*
 * Tests FormatDashboardActivity's routes: the language screen into the dashboard, bottom tabs, the
 * drawer, toolbar and drawer menus, outside intents, file picking, back handling, row menus, and
 * the files, tools and search tabs. It does not extend ScreenTestSupport:
 * DashboardTest.resetDashboard resets shared state, DashboardTest.write puts two documents on
 * external storage, and the legacy read and write permissions are granted. start builds the
 * dashboard and waits for FileRepository's all-files LiveData to hold a value, so the lists exist
 * before any click. Started intents are read from the application shadow, which records starts
 * from any of the app's activities.
 */
package com.dalvonex.docreadermainV2;

import static com.dalvonex.docreadermain.app.ScreenTestSupport.assertToolbarReadable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.SearchActivity;
import com.dalvonex.docreadermainV2.activity.DocumentActivity;
import com.dalvonex.docreadermainV2.activity.SourceActivity;
import com.dalvonex.docreadermainV2.activity.FormatDashboardActivity;
import com.dalvonex.docreadermainV2.activity.ProfileActivity;
import com.dalvonex.docreadermainV2.activity.TemplatesActivity;
import com.dalvonex.docreadermainV2.fragment.bottombar.C_ToolsActivity;
import com.dalvonex.docreadermainV2.fragment.bottombar.EditDocxMainActivity;
import com.dalvonex.docreadermainV2.fragment.bottombar.GoProActivity;
import com.dalvonex.docreadermainV2.fragment.bottombar.helper.DashboardViewHelper;
import com.selrivio.ads_module.language.SelectLanguageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import data.FileRepository;
import files.FileOpener;
import premium.PremiumFlags;
import ru.bartwell.exfilepicker.ExFilePicker;
import ru.bartwell.exfilepicker.data.ExFilePickerResult;

/** The dashboard's routes: start, tabs, drawer, menus, outside intents, picking, back, and the other tabs' jobs. */
@RunWith(RobolectricTestRunner.class)
public class DashboardNavigationTest {
    private Application app;
    private File storage;
    /**
     * Kept in a field so a test can drive the lifecycle later, as the search test does with pause
     * and resume.
     */
    private ActivityController<FormatDashboardActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DashboardTest.resetDashboard();
        // Cleared here as well as in the shared reset, so paywall assertions see only this test's
        // entries.
        PremiumFlags.paywalls.clear();
        storage = Environment.getExternalStorageDirectory();
        DashboardTest.write(new File(storage, "Documents/report.docx"));
        DashboardTest.write(new File(storage, "Download/manual.pdf"));
        // Both legacy permissions are granted; a test can deny one afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Reset because one test buys premium by setting the flag directly; the static database is
        // closed so the next test does not reuse it.
        PremiumFlags.isPremium = false;
        if (FileDatabase.recentDatabase != null) FileDatabase.recentDatabase.close();
    }

    private FormatDashboardActivity start(Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(FormatDashboardActivity.class, intent).setup();
        FormatDashboardActivity a = controller.get();
        // Any value counts as loaded, including an empty list.
        DashboardTest.waitFor(() -> FileRepository.INSTANCE.getAllFiles().getValue() != null);
        return a;
    }

    private FormatDashboardActivity start() throws InterruptedException {
        return start(new Intent(app, FormatDashboardActivity.class));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int destination(Activity a) {
        // The current navigation destination id inside the dashboard's nav host.
        return Navigation.findNavController(a, R.id.navHostContainer).getCurrentDestination().getId();
    }

    private Intent next() {
        // Consumes the oldest recorded start, so each call returns the next intent in order.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void languageScreenLeadsToTheDashboardWhoseTabsSwitchFragments() throws Exception {
        Intent toLanguage = new Intent(app, SelectLanguageActivity.class)
                .putExtra("select_language_redirection_class", app.getString(R.string.select_language_redirection_class));
        SelectLanguageActivity language = Robolectric.buildActivity(SelectLanguageActivity.class, toLanguage).setup().get();
        language.findViewById(R.id.imvFullScreen).performClick();
        Intent toDashboard = shadowOf(language).getNextStartedActivity();
        assertEquals(FormatDashboardActivity.class.getName(), toDashboard.getComponent().getClassName());

        FormatDashboardActivity a = start(toDashboard);
        assertEquals(R.id.formatHomeFrag, destination(a));
        assertEquals("DOC READER", a.layoutBinding.toolbar.getTitle().toString());
        // The selected tab's label uses colorPrimaryDark and the others use the grey.
        int selected = a.getColor(R.color.colorPrimaryDark), grey = a.getColor(R.color.color_9e9e9e_grey);
        assertEquals(selected, a.layoutBinding.bottomBar.homeLabel.getCurrentTextColor());

        a.layoutBinding.bottomBar.filesTab.performClick();
        idle();
        assertEquals(R.id.formatFilesFrag, destination(a));
        assertEquals(selected, a.layoutBinding.bottomBar.filesLabel.getCurrentTextColor());
        assertEquals(grey, a.layoutBinding.bottomBar.homeLabel.getCurrentTextColor());
        a.layoutBinding.bottomBar.toolsTab.performClick();
        idle();
        assertEquals(R.id.allToolsFragment, destination(a));
        a.layoutBinding.bottomBar.searchTab.performClick();
        idle();
        assertEquals(R.id.formatSearchFrag, destination(a));

        // A tap on the toolbar opens the drawer.
        a.layoutBinding.toolbar.performClick();
        for (int i = 0; i < 60; i++) {   // let the slide run (it advances on draw)
            // 60 frames of 16 ms, about one second; computeScroll steps the drawer's scroller once
            // per frame.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            a.layoutBinding.drawerLayout.computeScroll();
        }
        assertTrue(a.layoutBinding.drawerLayout.isDrawerOpen(android.view.Gravity.START));
    }

    @Test
    public void outsideIntentsOpenTheirScreenOrFileOnce() throws Exception {
        // The "show_files" action forwards straight to the All Documents list.
        start(new Intent("show_files"));
        Intent docs = next();
        assertEquals(DocumentActivity.class.getName(), docs.getComponent().getClassName());
        assertEquals("All Documents", docs.getStringExtra("title"));

        File pdf = new File(storage, "Download/manual.pdf");
        Intent open = new Intent("open_file", Uri.fromFile(pdf));
        FormatDashboardActivity a = start(open);
        // A file Uri given with "open_file" goes to the viewer by absolute path, and the
        // dashboard's own intent then carries an "expired" extra.
        assertEquals(pdf.getAbsolutePath(), next().getStringExtra("filePath"));
        assertTrue(a.getIntent().hasExtra("expired"));

        // A picture is not a supported document, so only a toast is shown.
        start(new Intent("open_file", Uri.fromFile(new File(storage, "photo.jpg"))));
        assertEquals(app.getString(R.string.file_not_support), ShadowToast.getTextOfLatestToast());

        // a document its provider fails to read (an error without a message): access is asked for
        Uri unreadable = Uri.parse("content://com.example.docs/report.docx");
        // A content Uri whose stream throws an IOException with no message on its first read.
        shadowOf(app.getContentResolver()).registerInputStream(unreadable, new java.io.InputStream() {
            @Override public int read() throws java.io.IOException { throw new java.io.IOException(); }
        });
        start(new Intent("open_file", unreadable));
        // On that failure the dashboard asks for access through ACTION_OPEN_DOCUMENT.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, next().getAction());
    }

    @Test
    public void homeEmptyStateChoosesAFileWithAllFilesAccessAndItOpens() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);   // SDK 35: all-files access only
        FormatDashboardActivity a = start();
        ((RecyclerView) a.findViewById(R.id.rvLabels)).findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        a.findViewById(R.id.noFilesContainer).performClick();
        Intent pick = next();
        // The empty state starts a GET_CONTENT pick; the file Uri returned to it is forwarded to
        // the viewer.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File pdf = new File(storage, "Download/manual.pdf");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        Intent view = next();
        assertEquals(FileOpener.VIEWER, view.getComponent().getClassName());
        assertEquals(pdf.getAbsolutePath(), view.getStringExtra("filePath"));
    }

    @Test
    public void allDocumentsChoosesAFileThroughTheFolderPicker() throws Exception {
        DocumentActivity d = Robolectric.buildActivity(DocumentActivity.class,
                new Intent(app, DocumentActivity.class).putExtra("title", "All Documents")).setup().get();
        assertEquals("All Documents", ((TextView) d.findViewById(R.id.txtActivityTitle)).getText().toString());
        idle();
        assertFalse(d.toolbar.getMenu().findItem(R.id.get_premium).isVisible());
        assertToolbarReadable(d.toolbar);

        // a folder pick (request 100) opens the chosen document
        Intent result = new Intent().putExtra(ExFilePicker.EXTRA_RESULT,
                new ExFilePickerResult(new File(storage, "Documents").getAbsolutePath(), List.of("report.docx")));
        // The screen joins the picked folder path and the name into an absolute path and opens
        // that file.
        shadowOf(d).callOnActivityResult(100, Activity.RESULT_OK, result);
        assertEquals(new File(storage, "Documents/report.docx").getAbsolutePath(), next().getStringExtra("filePath"));

        shadowOf(d).clickMenuItem(R.id.search);
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
        shadowOf(d).clickMenuItem(R.id.get_premium);
        assertTrue(PremiumFlags.paywalls.contains("open:document_upgrade_premium"));
        shadowOf(d).clickMenuItem(R.id.action_how_to);
        // The how-to document is opened from the app's cache directory.
        assertEquals(new File(d.getCacheDir(), "howto.pdf").getAbsolutePath(), next().getStringExtra("filePath"));
    }

    @Test
    public void drawerAndToolbarMenuOpenLinksPaywallAndProfile() throws Exception {
        FormatDashboardActivity a = start();
        // Runs the drawer's about_us item as a tap would; it opens the about URL with ACTION_VIEW.
        a.layoutBinding.navView.getMenu().performIdentifierAction(R.id.about_us, 0);
        Intent link = next();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(app.getString(R.string.about_us_url), link.getDataString());

        // The upgrade item logs its paywall, and premium stays off because no purchase is made.
        shadowOf(a).clickMenuItem(R.id.upgradeProPlan);
        assertTrue(PremiumFlags.paywalls.contains("show:crown_android"));
        assertFalse(PremiumFlags.isPremium);
        shadowOf(a).clickMenuItem(R.id.profileImageCv);
        assertEquals(ProfileActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void fabCreatesThroughThePaywallStillUnpaidThenTemplates() throws Exception {
        FormatDashboardActivity a = start();
        // The create button logs a paywall, yet templates still open for a docx even though
        // nothing was bought.
        a.layoutBinding.bottomBar.fab.performClick();
        assertTrue(PremiumFlags.paywalls.contains("show:fab_create_android"));
        assertFalse(PremiumFlags.isPremium);
        Intent templates = next();
        assertEquals(TemplatesActivity.class.getName(), templates.getComponent().getClassName());
        assertEquals("docx", templates.getStringExtra("ext"));
    }

    @Test
    public void backReturnsToHomeThenAsksBeforeLeaving() throws Exception {
        FormatDashboardActivity a = start();
        a.layoutBinding.bottomBar.searchTab.performClick();
        idle();
        // The first back from another tab returns to home and resets the bottom bar's option to
        // HOME.
        a.onBackPressed();
        idle();
        assertEquals(R.id.formatHomeFrag, destination(a));
        assertEquals(DashboardViewHelper.BottomNavOptions.HOME, a.getBottomNavOption());

        // Back on home shows an exit dialog instead of finishing; only its positive button
        // finishes the activity.
        a.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void threeDotMenuDeletesTheFile() throws Exception {
        FormatDashboardActivity a = start();
        RecyclerView rv = a.findViewById(R.id.rvFiles);
        // Row 0 is report.docx; its three-dot button opens a popup window whose delete item asks
        // for confirmation.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivMenu).performClick();
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.menuDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(storage, "Documents/report.docx").exists());
        // After the deletion the list is expected to be empty: the empty state is awaited and the
        // list itself is gone.
        DashboardTest.waitFor(() -> a.findViewById(R.id.noFilesContainer).getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.GONE, rv.getVisibility());
    }

    @Test
    public void filesTabShowsStorageAndOpensItsShortcuts() throws Exception {
        FormatDashboardActivity a = start();
        a.layoutBinding.bottomBar.filesTab.performClick();
        idle();
        // The storage text reads as two amounts separated by " / ".
        assertTrue(((TextView) a.findViewById(R.id.txtISSpace)).getText().toString().contains(" / "));
        a.findViewById(R.id.llInternalStorage).performClick();
        assertEquals(SourceActivity.class.getName(), next().getComponent().getClassName());
        a.findViewById(R.id.llGoogleDrive).performClick();
        // Without the Drive app installed, the shortcut shows only a toast.
        assertEquals(app.getString(R.string.gdrive_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolsTabAndHomeStripSendProToolsToThePaywallUnlessPremium() throws Exception {
        FormatDashboardActivity a = start();
        // The quick-tools strip is the container's first child; its first tool is a pro tool and
        // leads to GoProActivity.
        RecyclerView strip = (RecyclerView) ((android.view.ViewGroup) a.findViewById(R.id.flQuickToolsContainer)).getChildAt(0);
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(GoProActivity.class.getName(), next().getComponent().getClassName());
        a.layoutBinding.bottomBar.toolsTab.performClick();
        idle();
        RecyclerView tools = a.findViewById(R.id.rvToolsList);
        // Twelve tools. Position 0 is a pro tool and position 4 is the free Split PDF, which opens
        // C_ToolsActivity with its name as "TOOL_TAG".
        assertEquals(12, tools.getAdapter().getItemCount());
        tools.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(GoProActivity.class.getName(), next().getComponent().getClassName());
        tools.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent split = next();
        assertEquals(C_ToolsActivity.class.getName(), split.getComponent().getClassName());
        assertEquals("Split PDF", split.getStringExtra("TOOL_TAG"));

        PremiumFlags.isPremium = true;   // the test's own purchase
        // With premium on, the same pro tool opens EditDocxMainActivity instead of the paywall.
        tools.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(EditDocxMainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void searchFiltersByNameAndOpens() throws Exception {
        FormatDashboardActivity a = start();
        a.layoutBinding.bottomBar.searchTab.performClick();
        idle();
        ((EditText) a.findViewById(R.id.searchEditText)).setText("MAN");
        idle();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        assertEquals(1, rv.getAdapter().getItemCount());
        // Laid out by hand so that the row's view holder exists to click.
        rv.measure(0, 0);
        rv.layout(0, 0, 320, 400);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(new File(storage, "Download/manual.pdf").getAbsolutePath(), next().getStringExtra("filePath"));

        controller.pause().resume();   // back from the opened file, the query still filters
        idle();
        assertEquals(1, rv.getAdapter().getItemCount());
    }
}
