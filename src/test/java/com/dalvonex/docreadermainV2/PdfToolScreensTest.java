/*
 * Robolectric tests for the screens that open files and run PDF tools. A file path goes to the
 * preview handler, which checks storage access and then routes it to the document viewer or the
 * image preview, or shows an allow-access screen that leads to app settings. AdManager and
 * PremiumFlags hold static state that every launch writes to and every assertion reads, so setUp
 * and tearDown reset them around each test. The remaining tests cover the app-open ad delay for
 * launches from outside the app, the web page each online tool opens, and which list the tool
 * catalogue loads.
 */
package com.dalvonex.docreadermainV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermainV2.activity.pdfTools.PreviewImageActivity;
import com.dalvonex.docreadermainV2.activity.pdfTools.ToolsViewActivity;
import com.dalvonex.docreadermainV2.custom.TouchImageView;
import com.dalvonex.docreadermainV2.model.pdfTools.ToolInstance;
import com.dalvonex.docreadermainV2.pdfTools.filePreview.FilePreviewHandlingActivity;
import com.dalvonex.docreadermainV2.utilities.pdfTools.ToolRepository;
import com.example.artifactsdk.activity.DocViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import ads.AdManager;
import files.FileOpener;
import premium.PremiumFlags;

@RunWith(RobolectricTestRunner.class)
public class PdfToolScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every ad call is logged as a string in AdManager.requests, and tests assert on that log,
        // so it starts empty. canShowAds starts true so the outside-launch test can see the
        // handler turn it off and then on again.
        AdManager.requests.clear();
        AdManager.canShowAds = true;
        // Starting as a free user keeps the ad paths active.
        PremiumFlags.isPremium = false;
        // A fresh install: no all-files access.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                "android:manage_external_storage", Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
    }

    @After
    public void tearDown() {
        // The ad test sets isPremium to true partway through, and the flag is static, so it is
        // reset here to keep it from reaching the next test.
        PremiumFlags.isPremium = false;
    }

    /**
     * open_directly, filePath and opened_from are always set. from_app is added only when fromApp
     * is true. The outside-launch test leaves it out, and that is the case that waits for the
     * app-open ad.
     */
    private static Intent preview(String path, boolean fromApp) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilePreviewHandlingActivity.class)
                .putExtra("open_directly", true).putExtra("filePath", path).putExtra("opened_from", "home");
        return fromApp ? intent.putExtra("from_app", true) : intent;
    }

    /**
     * Tests that need the access check to pass call this. The denied-access test skips it, so its
     * check fails.
     */
    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void openingAFileGoesThroughTheAccessCheckToTheDocumentViewer() throws Exception {
        grantStorage();
        // The extension is upper case, so reaching the viewer must not depend on the case of the
        // extension.
        File doc = new File(app.getFilesDir(), "Report.PDF");
        assertTrue(doc.createNewFile());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // FileOpener starts the handler from a plain activity, and that started intent is then
        // used to build the handler. The extras checked below are therefore the ones FileOpener
        // and the handler produce, not ones the test wrote.
        FileOpener.open(home, doc.getPath(), "home");
        FilePreviewHandlingActivity activity = Robolectric.buildActivity(FilePreviewHandlingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(doc.getPath(), next.getStringExtra("filePath"));
        assertEquals("home", next.getStringExtra("opened_from"));
        // The test never set from_app, yet it arrives true on the viewer intent.
        assertTrue(next.getBooleanExtra("from_app", false));
        // The handler finishes once it has forwarded the file, so it does not stay on the back
        // stack.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedAccessShowsAllowAccessScreenLeadingToAppSettings() {
        FilePreviewHandlingActivity activity = Robolectric.buildActivity(FilePreviewHandlingActivity.class,
                preview("/sdcard/a.docx", true)).setup().get();
        // Storage was never granted, so setup makes the handler ask for permissions. Robolectric
        // records that request as this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        // A result of -1 is PERMISSION_DENIED. The request code has to match the one the handler
        // asked with, or the allow-access screen would not appear.
        activity.onRequestPermissionsResult(10001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        View allow = activity.findViewById(R.id.btnAllowAccess);
        allow.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent points at this app's own details page through a package: URI.
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());
        // The handler stays open behind the allow-access screen while the user goes to settings.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void imageFilesOpenInTheImagePreview() throws Exception {
        grantStorage();
        File png = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 4×3 PNG is written so the preview has something to decode. The width of 4
            // checked below shows that this file is the one displayed.
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FilePreviewHandlingActivity handler = Robolectric.buildActivity(FilePreviewHandlingActivity.class,
                preview(png.getPath(), true)).setup().get();
        Intent next = shadowOf(handler).getNextStartedActivity();
        assertEquals(PreviewImageActivity.class.getName(), next.getComponent().getClassName());

        PreviewImageActivity image = Robolectric.buildActivity(PreviewImageActivity.class, next).setup().get();
        TouchImageView view = image.findViewById(R.id.imvPreview);
        assertEquals(4, view.getDrawable().getIntrinsicWidth());
        // The close button finishes the image preview.
        image.findViewById(R.id.imvCloseView).performClick();
        assertTrue(image.isFinishing());
    }

    @Test
    public void outsideLaunchWaitsForTheAppOpenAdUnlessPremium() {
        grantStorage();
        Robolectric.buildActivity(FilePreviewHandlingActivity.class, preview("/sdcard/a.pdf", false)).setup();
        // Right after setup the ad is not shown yet and ads are switched off while the handler
        // waits.
        assertFalse(AdManager.canShowAds);
        assertFalse(AdManager.requests.contains("showAd:APPOPENINTENT"));
        // Moving the main looper clock 1000 ms forward runs the delayed work. After that the
        // app-open ad has been requested, canShowAds is back on, and no app-open ad is still
        // marked as showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(AdManager.requests.contains("showAd:APPOPENINTENT"));
        assertTrue(AdManager.canShowAds);
        assertFalse(AdManager.isShowingAppOpen);

        AdManager.requests.clear();
        // The same outside launch as a premium user must not request the app-open ad at all.
        PremiumFlags.isPremium = true;
        Robolectric.buildActivity(FilePreviewHandlingActivity.class, preview("/sdcard/a.pdf", false)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(AdManager.requests.contains("showAd:APPOPENINTENT"));
    }

    @Test
    public void onlineToolsOpenTheirOwnPages() {
        // Each pair is a tool tag and the page it should open. Mixed-case and lower-case tags
        // check how tags are matched, and a null tag still ends on the xls-to-pdf page.
        String[][] cases = {{"Merge PDF", "merge-pdf"}, {"PDF to Image", "pdf-to-image"}, {"Invert Pdf", "invert-pdf"},
                {"split pdf", "split-pdf"}, {null, "xls-to-pdf"}};
        for (String[] c : cases) {
            Intent intent = new Intent(app, ToolsViewActivity.class).putExtra("TOOL_TAG", c[0]);
            // Only create() runs, so the page must already be started and the activity finishing
            // by the end of onCreate.
            ToolsViewActivity activity = Robolectric.buildActivity(ToolsViewActivity.class, intent).create().get();
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            // The page address is the fixed tool site with the slug appended.
            assertEquals("https://pdftools.example/" + c[1], page.getDataString());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void toolsCatalogueReadsTheListAskedFor() {
        ToolRepository repository = ToolRepository.getInstance();
        repository.load("tools");
        // The first tool in the default list is print_pdf.
        assertEquals("print_pdf", repository.tools.get(0).getId());
        ToolInstance last = repository.tools.get(repository.tools.size() - 1);
        assertEquals("Excel To Pdf", last.name);
        // The last tool's URL is the same page the null tag opened.
        assertEquals("https://pdftools.example/xls-to-pdf", last.getUrl());
        // Before this call the first id was print_pdf, and afterwards it is image_to_pdf with 4
        // items. load therefore replaces the shared list rather than appending to it.
        repository.load(ToolRepository.CONVERSION_TOOLS);
        assertEquals(4, repository.tools.size());
        assertEquals("image_to_pdf", repository.tools.get(0).getId());
    }
}
