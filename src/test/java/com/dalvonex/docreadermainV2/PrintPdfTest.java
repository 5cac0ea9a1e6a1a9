/*
 * Robolectric tests for the print-PDF screen. Picking a PDF through the system content picker
 * fills the selected-file label and enables the print button. Printing goes through the ad
 * manager's run-with-ad call, and viewing hands the file to the PDF preview as a content URI.
 * AdManager's static request log is emptied before each test, and tearDown clears the
 * file-provider roots a test registered.
 */
package com.dalvonex.docreadermainV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ScreenTestSupport;
import com.dalvonex.docreadermainV2.activity.pdfTools.PDFPreviewActivity;
import com.dalvonex.docreadermainV2.activity.pdfTools.PrintPdfActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import ads.AdManager;

@RunWith(RobolectricTestRunner.class)
public class PrintPdfTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdManager.requests.clear();
    }

    @After
    public void tearDown() throws Exception {
        ScreenTestSupport.clearFileProviderRoots();
    }

    /**
     * This writes only a PDF header and an end-of-file marker into the cache directory, which is
     * enough bytes for the file to be a PDF.
     */
    private File pdf(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        }
        return file;
    }

    @Test
    public void pickedPdfIsShownAndSentToThePrintService() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PrintPdfActivity activity = Robolectric.buildActivity(PrintPdfActivity.class,
                new Intent(app, PrintPdfActivity.class).putExtra("from_app", true)).setup().get();
        // The print button stays disabled until a file has been picked.
        assertFalse(activity.invertButton.isEnabled());

        activity.selectFileButton.performClick();
        // The picker is started for a result. receiveResult below passes the same intent back, and
        // Robolectric uses it to find the matching request code.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("application/pdf", pick.getType());

        File file = pdf("bill.pdf");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        TextView selected = activity.findViewById(R.id.view_selected_file);
        // The result carries a file: URI, but the label shows the plain path.
        assertEquals(file.getPath(), selected.getText().toString());
        assertEquals(View.VISIBLE, selected.getVisibility());
        assertTrue(activity.invertButton.isEnabled());

        activity.invertButton.performClick();
        // Pressing print does not print directly. It is logged as a run-with-ad call tagged with
        // the screen and action.
        assertTrue(AdManager.requests.contains("runWithAd:PrintPdfActivity.PrintPDF"));

        activity.viewPdfButton.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PDFPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(file.getPath(), preview.getStringExtra("filePath"));
        // The picked file came in as a file: URI but reaches the preview as a content URI. That is
        // why tearDown clears the file-provider roots.
        assertEquals("content", preview.getData().getScheme());
    }

    @Test
    public void openedWithoutAnyExtrasOffersThePickerOnceTheAppOpenAdIsDone() {
        PrintPdfActivity activity = Robolectric.buildActivity(PrintPdfActivity.class,
                new Intent(app, PrintPdfActivity.class)).setup().get();
        // With no extras the launch counts as coming from outside the app. Moving the clock 1000
        // ms lets the delayed app-open step finish before the picker's visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.selectFile).getVisibility());
        assertFalse(activity.invertButton.isEnabled());
    }
}
