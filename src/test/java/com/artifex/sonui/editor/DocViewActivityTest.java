/*
 * Drives DocViewActivity under Robolectric through the open, recreate, save, save-as, close,
 * print, undo, permission and picker flows, checking dialogs, titles, button states and file
 * contents on disk. Every test opens a document through open(), which starts the activity with the
 * preview's extras and drains the main looper. Edits are made by feeding an image result to the
 * picker. Saves are checked by first overwriting the file on disk and then comparing it with the
 * PDF text, which shows that the editor writes its own copy. Printing is captured by a shadow of
 * PrintManager.
 */
package com.artifex.sonui.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.example.artifactsdk.activity.DocViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The Config line installs the print shadow for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DocViewActivityTest.CapturingPrintManager.class)
public class DocViewActivityTest
{
    /**
     * The fixture declares two page objects and a count of 2, which the page counter shows as "2
     * pages"; saved files are compared with this exact text.
     */
    static final String PDF = "%PDF-1.4\n1 0 obj <</Type /Pages /Count 2>> endobj\n"
            + "2 0 obj <</Type /Page>> endobj\n3 0 obj <</Type/Page>> endobj\n%%EOF\n";

    /** Android's print framework, seen from the app: the job it is handed. */
    @Implements(PrintManager.class)
    public static class CapturingPrintManager
    {
        static String name;
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String jobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes)
        {
            name = jobName;
            adapter = documentAdapter;
            return null;
        }
    }

    File dir;
    ActivityController<DocViewActivity> controller;
    DocViewActivity activity;
    NUIDocView view;

    @Before
    public void setUp()
    {
        // Each test writes its documents here, and the save-as and custom-folder tests put their
        // outputs beside them.
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "docs");
        dir.mkdirs();
    }

    static File write(File f, String text) throws Exception
    {
        try (FileOutputStream out = new FileOutputStream(f)) {
            // ISO-8859-1 maps each char to one byte and back, so write and read round-trip the
            // fixture exactly.
            out.write(text.getBytes(StandardCharsets.ISO_8859_1));
        }
        return f;
    }

    static String read(File f) throws Exception
    {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
    }

    static void idle()
    {
        // Runs the tasks posted to the main looper, so the dialogs and results triggered by the
        // previous step exist before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the editor the way the file preview does. */
    void open(Uri uri, String path)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocViewActivity.class);
        intent.setData(uri);
        intent.putExtra("filePath", path);
        intent.putExtra("open_directly", true);
        intent.putExtra("opened_from", "tools");
        intent.putExtra("from_app", true);
        intent.putExtra("from_tool", "preview");
        intent.putExtra("appName", "Docs");
        // setup() takes the activity through create, start and resume and makes it visible;
        // calling open again in one test replaces controller, activity and view.
        controller = Robolectric.buildActivity(DocViewActivity.class, intent).setup();
        activity = controller.get();
        view = activity.nuiDocView;
        idle();
    }

    File openPdf() throws Exception
    {
        File f = write(new File(dir, "report.pdf"), PDF);
        open(Uri.fromFile(f), f.getPath());
        return f;
    }

    String pages()
    {
        return ((TextView) activity.findViewById(R.id.sodk_editor_page_count)).getText().toString();
    }

    void click(int id)
    {
        // performClick runs the listener even on a disabled view, so this check keeps a disabled
        // button from passing silently.
        assertTrue(activity.findViewById(id).isEnabled());
        activity.findViewById(id).performClick();
        idle();
    }

    AlertDialog latestAlert()
    {
        // ShadowDialog returns the last dialog shown in the test, so each call reads the one just
        // opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    String message(Dialog d)
    {
        return shadowOf((AlertDialog) d).getMessage().toString();
    }

    void waitForClose() throws Exception
    {
        // Polls up to 200 times with 10 ms sleeps, about 2 seconds, draining the looper each
        // round; a close that has not finished by then fails the assertion.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(activity.isFinishing());
    }

    /** The next image picker started, past the permission requests. */
    Intent nextPick()
    {
        Intent i;
        do {
            // Activities started for earlier permission requests are consumed and skipped until
            // the first GET_CONTENT intent.
            i = shadowOf(activity).getNextStartedActivityForResult().intent;
        } while (!Intent.ACTION_GET_CONTENT.equals(i.getAction()));
        return i;
    }

    /** An edit through the image picker. */
    void pickImage(Uri image)
    {
        click(R.id.sodk_editor_image_button);
        Intent pick = nextPick();
        // The result carries the image URI as its data, and the idle lets the activity handle it
        // as an edit.
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(image));
        idle();
    }

    @Test
    public void opensFileAndContentUriAndReportsBadFile() throws Exception
    {
        openPdf();
        // The fixture's count gives the page text, and the file name becomes the title.
        assertEquals("2 pages", pages());
        assertEquals("report.pdf", activity.getTitle().toString());
        assertTrue(activity.findViewById(R.id.sodk_editor_save_button).isEnabled());

        Uri content = Uri.parse("content://docs.provider/files/notes.txt");
        // The content URI has no file path; the registered stream supplies its bytes, and plain
        // text opens as one page titled by the URI's last segment.
        shadowOf(activity.getContentResolver()).registerInputStream(content,
                new java.io.ByteArrayInputStream("plain notes".getBytes()));
        open(content, null);
        assertEquals("1 pages", pages());
        assertEquals("notes.txt", activity.getTitle().toString());

        // Text that is not a PDF brings up the damaged-document message and leaves save disabled.
        File bad = write(new File(dir, "bad.pdf"), "not a pdf");
        open(Uri.fromFile(bad), bad.getPath());
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.sodk_editor_doc_damaged), message(error));
        assertFalse(activity.findViewById(R.id.sodk_editor_save_button).isEnabled());
    }

    @Test
    public void recreatedActivityReusesTheSession() throws Exception
    {
        File f = openPdf();
        SODocSession session = view.mSession;
        // recreate() destroys and rebuilds the activity, and the new view must hold the same
        // session with its page count intact.
        activity = controller.recreate().get();
        view = activity.nuiDocView;
        idle();
        assertSame(session, view.mSession);
        assertEquals("2 pages", pages());
        assertFalse(session.canCreateThumbnail());
        // Overwriting the file and then saving brings the fixture back, so the session writes its
        // own content rather than the file on disk.
        write(f, "x");
        click(R.id.sodk_editor_save_button);
        assertEquals(PDF, read(f));
    }

    @Test
    public void uriWithoutPathFinishesWithMessage()
    {
        // An opaque URI with no file path brings up the opening error, and its positive button
        // finishes the activity.
        open(Uri.parse("doc:report"), null);
        AlertDialog d = latestAlert();
        assertEquals(activity.getString(R.string.sodk_editor_error_opening_from_other_app), message(d));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passwordPromptGoesToHostListener() throws Exception
    {
        // A file with an Encrypt entry triggers the password message, and the positive button
        // closes the activity.
        File f = write(new File(dir, "locked.pdf"), "%PDF-1.7\n<</Encrypt 5 0 R>>\n<</Type /Page>>\n");
        open(Uri.fromFile(f), f.getPath());
        AlertDialog d = latestAlert();
        assertEquals(activity.getString(R.string.sodk_editor_password_protected), message(d));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWritesTheUsersFile() throws Exception
    {
        File f = openPdf();
        // The copy on disk is changed behind the editor; saving writes the document back and
        // leaves no dialog showing.
        write(f, "overwritten elsewhere");
        click(R.id.sodk_editor_save_button);
        assertEquals(PDF, read(f));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void saveAsThroughTheHostHandlerAndSaveTo() throws Exception
    {
        File f = openPdf();
        // The picked image gives the document changes to save.
        pickImage(Uri.parse("content://images/1"));
        click(R.id.sodk_editor_save_as_button);
        AlertDialog d = latestAlert();
        ((EditText) shadowOf(d).getView()).setText("copy.pdf");
        // The name typed into the dialog's edit field is saved beside the original.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        File copy = new File(dir, "copy.pdf");
        assertEquals(PDF, read(copy));
        // After save-as, the user path, the title and the change state all follow the copy.
        assertEquals(copy.getPath(), view.mFileState.getUserPath());
        assertEquals("copy.pdf", activity.getTitle().toString());
        assertFalse(view.mFileState.hasChanges());
        // later saves go to the new file
        write(copy, "x");
        click(R.id.sodk_editor_save_button);
        assertEquals(PDF, read(copy));
        // The original file keeps the fixture bytes it was opened with.
        assertEquals(PDF, read(f));
    }

    @Test
    public void customSaveGoesToTheCustomFolder() throws Exception
    {
        openPdf();
        pickImage(Uri.parse("content://images/1"));
        File secure = new File(dir, "secure");
        // customDocData names a folder that save writes into under the document's own file name.
        view.customDocData = secure.getPath();
        // the folder is not there yet: the failed save keeps the changes
        click(R.id.sodk_editor_save_button);
        assertTrue(view.mFileState.hasChanges());
        secure.mkdirs();
        // Once the folder exists, the same save succeeds and clears the change state.
        click(R.id.sodk_editor_save_button);
        assertEquals(PDF, read(new File(secure, "report.pdf")));
        assertFalse(view.mFileState.hasChanges());
    }

    @Test
    public void unsavedChangesPrompt() throws Exception
    {
        File f = openPdf();
        pickImage(Uri.parse("content://images/1"));
        // Pressing back with unsaved changes asks whether to save.
        activity.onBackPressed();
        idle();
        AlertDialog d = latestAlert();
        assertEquals(activity.getString(R.string.sodk_editor_would_you_like_to_save_your_changes), message(d));
        // The neutral button only dismisses the dialog, so the editor stays open.
        d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(d.isShowing());
        assertFalse(view.mFinished);

        write(f, "changed elsewhere");
        activity.onBackPressed();
        idle();
        // The negative button closes without saving, so the outside change on disk survives.
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForClose();
        assertEquals("changed elsewhere", read(f));

        // A fresh activity is opened on the same file, which this first rewrites with the fixture.
        openPdf();
        pickImage(Uri.parse("content://images/2"));
        write(f, "changed elsewhere");
        activity.onBackPressed();
        idle();
        // The positive button saves before closing, restoring the fixture over the outside change.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitForClose();
        assertEquals(PDF, read(f));
    }

    @Test
    public void printsACopyAndDeletesIt() throws Exception
    {
        openPdf();
        // The print job is named after the document's file name.
        click(R.id.sodk_editor_print_button);
        assertEquals("report.pdf", CapturingPrintManager.name);
        File printed = new File(dir, "printed.pdf");
        ParcelFileDescriptor pfd = ParcelFileDescriptor.open(printed,
                ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_WRITE_ONLY);
        // Writing all pages to the descriptor copies the document; the callback overrides nothing,
        // and no cancellation signal is passed.
        CapturingPrintManager.adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, pfd, null,
                new PrintDocumentAdapter.WriteResultCallback() {});
        assertEquals(PDF, read(printed));
        // Printing stages exactly one copy in the cache directory under a "print_" prefix, and
        // onFinish deletes it.
        File[] copies = activity.getCacheDir().listFiles((d, n) -> n.startsWith("print_"));
        assertEquals(1, copies.length);
        CapturingPrintManager.adapter.onFinish();
        assertFalse(copies[0].exists());
    }

    @Test
    public void closeTearsDownTheSession() throws Exception
    {
        openPdf();
        SODocSession session = view.mSession;
        // While the document is open it has a separate internal copy on disk.
        String internal = view.mFileState.getInternalPath();
        assertTrue(new File(internal).exists());
        activity.onBackPressed();
        waitForClose();
        // Closing closes the session, empties the page list, drops the adapter and deletes the
        // internal copy.
        assertFalse(session.isOpen());
        assertTrue(view.getDoc().mPages.isEmpty());
        assertNull(view.mAdapter);
        assertFalse(new File(internal).exists());
    }

    @Test
    public void undoRedoUpdateTheEditor() throws Exception
    {
        openPdf();
        // There is nothing to undo right after opening.
        assertFalse(activity.findViewById(R.id.sodk_editor_undo_button).isEnabled());
        pickImage(Uri.parse("content://images/1"));
        // One undo empties the undo stack, and one redo refills it while leaving redo disabled.
        click(R.id.sodk_editor_undo_button);
        assertFalse(activity.findViewById(R.id.sodk_editor_undo_button).isEnabled());
        click(R.id.sodk_editor_redo_button);
        assertTrue(activity.findViewById(R.id.sodk_editor_undo_button).isEnabled());
        assertFalse(activity.findViewById(R.id.sodk_editor_redo_button).isEnabled());
    }

    @Test
    public void cameraPermissionResult() throws Exception
    {
        openPdf();
        click(R.id.sodk_editor_photo_button);
        // The photo button asks for the camera permission first; the result is delivered by hand
        // with request code 1.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial shows the camera-permission explanation.
        assertEquals(activity.getString(R.string.sodk_editor_permission_camera), message(latestAlert()));

        // A new activity is opened so the grant starts from a clean state.
        openPdf();
        click(R.id.sodk_editor_photo_button);
        // After a grant, the next picker started asks for any image type.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("image/*", nextPick().getType());
    }

    @Test
    public void pickedImageIsAnEdit() throws Exception
    {
        openPdf();
        // A fresh document has no pending changes; one picked image sets both the view flag and
        // the file state and enables undo.
        assertFalse(view.mHasPendingChanges);
        pickImage(Uri.parse("content://images/1"));
        assertTrue(view.mHasPendingChanges);
        assertTrue(view.mFileState.hasChanges());
        assertTrue(activity.findViewById(R.id.sodk_editor_undo_button).isEnabled());
    }

    @Test
    public void inkLineWidth() throws Exception
    {
        openPdf();
        click(R.id.sodk_editor_ink_button);
        // Choosing the fourth entry of the ink dialog sets the line thickness to 8.
        shadowOf(latestAlert()).clickOnItem(3);
        assertEquals(8f, view.docView.getInkLineThickness(), 0f);
    }
}
