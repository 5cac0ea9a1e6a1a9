/*
 * Tests the PDF preview screen and the activity that receives outside PDF view intents. Static
 * recorders for ad requests and paywalls are cleared before each test; the premium flag and file
 * provider roots are reset after it. The pdf helper writes a small text PDF into the cache folder.
 * The preview helper launches the preview screen with that path and the tool name shown on its
 * action button. Tests cover forwarding outside PDFs to the dashboard, the tool action, the
 * premium gate, switching documents, password entry and tagging.
 */
package com.dalvonex.docreadermainV2;

import static com.dalvonex.docreadermain.app.ScreenTestSupport.assertToolbarWordsReadable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ScreenTestSupport;
import com.dalvonex.docreadermainV2.activity.FormatDashboardActivity;
import com.dalvonex.docreadermainV2.activity.PDFEditorActivity;
import com.dalvonex.docreadermainV2.activity.pdfTools.PDFPreviewActivity;
import com.dalvonex.docreadermainV2.activity.pdfTools.ToolsViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import ads.AdManager;
import labeldb.LabelQueries;
import premium.PremiumFlags;

@RunWith(RobolectricTestRunner.class)
public class PdfPreviewTest {
    /**
     * A minimal PDF whose page tree declares a count of 2 and holds two page objects, so a loaded
     * preview reports two pages.
     */
    private static final String TWO_PAGES = "%PDF-1.4\n1 0 obj << /Type /Pages /Count 2 >> endobj\n"
            + "2 0 obj << /Type /Page >> endobj\n3 0 obj << /Type /Page >> endobj\n%%EOF\n";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both lists are static and keep entries across tests; clearing them keeps each contains
        // check to the current test.
        AdManager.requests.clear();
        PremiumFlags.paywalls.clear();
    }

    @After
    public void tearDown() throws Exception {
        // Reset because the premium-gate test turns premium on, and the flag is static.
        PremiumFlags.isPremium = false;
        ScreenTestSupport.clearFileProviderRoots();
    }

    private File pdf(String name, String body) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // ISO-8859-1 maps each character of the body to exactly one byte.
            out.write(body.getBytes(StandardCharsets.ISO_8859_1));
        }
        return file;
    }

    private PDFPreviewActivity preview(File file, String tool) {
        // from_tool sets the action button's label and picks the tool that button starts.
        Intent intent = new Intent(app, PDFPreviewActivity.class).putExtra("filePath", file.getPath())
                .putExtra("from_tool", tool).putExtra("from_app", true);
        return Robolectric.buildActivity(PDFPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void outsidePdfGoesToTheDashboardAsOpenFile() {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://mail/attachments/9"), "application/pdf");
        // Resolving an ACTION_VIEW for a PDF content URI through the manifest must pick
        // PDFEditorActivity first.
        List<ResolveInfo> handlers = app.getPackageManager().queryIntentActivities(view, 0);
        assertEquals(PDFEditorActivity.class.getName(), handlers.get(0).activityInfo.name);

        PDFEditorActivity editor = Robolectric.buildActivity(PDFEditorActivity.class, view).setup().get();
        // The editor forwards the intent to the dashboard as open_file, keeps the same URI, adds
        // read permission for it and finishes itself.
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(FormatDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("open_file", next.getAction());
        assertEquals(view.getData(), next.getData());
        assertTrue((next.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void previewShowsTheDocumentAndItsToolActionOpensThatTool() throws Exception {
        PDFPreviewActivity activity = preview(pdf("minutes.pdf", TWO_PAGES), "Merge PDF");
        assertEquals("minutes.pdf", activity.titleView.getText().toString());
        assertToolbarWordsReadable(activity.findViewById(R.id.toolbar));
        assertEquals("Merge PDF", activity.actionTextView.getText().toString());
        assertEquals(2, activity.pdfView.getPageCount());

        // The action click must record an interstitial request, then start ToolsViewActivity with
        // the tool name as TOOL_TAG.
        activity.actionLayout.performClick();
        assertTrue(AdManager.requests.contains("showInterstitial:actionBaseClick"));
        Intent tool = shadowOf(activity).getNextStartedActivity();
        assertEquals(ToolsViewActivity.class.getName(), tool.getComponent().getClassName());
        assertEquals("Merge PDF", tool.getStringExtra("TOOL_TAG"));
    }

    @Test
    public void eSignatureStaysBehindThePremiumGate() throws Exception {
        PDFPreviewActivity activity = preview(pdf("deal.pdf", TWO_PAGES), "E Signature PDF");
        // Without premium nothing is started and the paywall is recorded instead.
        activity.actionLayout.performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(PremiumFlags.paywalls.contains("open:pdf_edit_premium"));

        PremiumFlags.isPremium = true;
        activity.actionLayout.performClick();
        Intent tool = shadowOf(activity).getNextStartedActivity();
        // After premium is set the same click starts the tool. Its TOOL_TAG is the shorter E
        // Signature, not the from_tool value.
        assertEquals("E Signature", tool.getStringExtra("TOOL_TAG"));
    }

    @Test
    public void documentPickedFromTheBarIsTheOneShared() throws Exception {
        PDFPreviewActivity activity = preview(pdf("first.pdf", TWO_PAGES), "Merge PDF");
        // The documents button starts a picker for a result. Feeding back a file URI for
        // second.pdf must switch the preview to that file.
        activity.documentsLayout.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(pdf("second.pdf", TWO_PAGES))));
        assertEquals("second.pdf", activity.titleView.getText().toString());

        activity.shareLayout.performClick();
        // Sharing uses the document now shown, so the chooser's title is second.pdf, not
        // first.pdf.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("second.pdf", chooser.getStringExtra(Intent.EXTRA_TITLE));
    }

    /**
     * Depth-first search for the first EditText in a view tree; returns null if there is none.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void protectedPdfAsksForItsPasswordAndReloads() throws Exception {
        // Adding an /Encrypt reference before the end marker makes the file read as
        // password-protected.
        PDFPreviewActivity activity = preview(pdf("locked.pdf", TWO_PAGES.replace("%%EOF", "/Encrypt 9 0 R\n%%EOF")), "PDF to Image");
        shadowOf(Looper.getMainLooper()).idle();
        // Before a password is entered, nothing is loaded, so the page count is 0.
        assertEquals(0, activity.pdfView.getPageCount());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = firstEditText(dialog.getWindow().getDecorView());
        field.setText("s3cret");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The typed password is kept on the activity, and the reload shows both pages.
        assertEquals("s3cret", activity.password);
        assertEquals(2, activity.pdfView.getPageCount());
    }

    @Test
    public void tagButtonFilesTheDocumentUnderANewLabel() throws Exception {
        File file = pdf("notes.pdf", TWO_PAGES);
        // Clearing the static handle means the database is opened anew for this test, which
        // expects the new label to get id 1.
        FileDatabase.recentDatabase = null;
        preview(file, "Merge PDF").findViewById(R.id.llTag).performClick();
        FileDatabase db = FileDatabase.getRecentDatabase(app);
        // Real-time deadline of 10 s for the loop below.
        long end = System.currentTimeMillis() + 10_000;
        // Loops until a dialog has appeared and label 1 has a file. On each pass, any showing
        // dialog gets the label name and is confirmed. The loop then sleeps 20 ms for background
        // inserts and idles the main looper.
        while (ShadowDialog.getLatestDialog() == null || LabelQueries.getFilesForLabel(db, 1).isEmpty()) {
            assertTrue(System.currentTimeMillis() < end);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                firstEditText(dialog.getWindow().getDecorView()).setText("Notes");
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The file stored under the new label must be the one being previewed.
        assertEquals(file.getPath(), LabelQueries.getFilesForLabel(db, 1).get(0).path);
    }
}
