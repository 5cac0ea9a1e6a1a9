/*
 * Tests the folder and label file-list screens using real empty files in the app's private files
 * folder. The folder test passes a list of FileInfo through the intent and expects an extra ad row
 * in the adapter. It opens a file in the preview screen, deletes another through the row's popup
 * menu and confirm dialog, and expects RESULT_OK on back. The label test seeds the file database
 * off the main thread with two labels, one of whose files is missing from disk, and expects only
 * the label's existing files to be listed.
 */
package com.dalvonex.docreadermainV2;

import static com.dalvonex.docreadermain.app.ScreenTestSupport.assertToolbarReadable;
import static com.dalvonex.docreadermain.app.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermainV2.activity.FolderFileListActivity;
import com.dalvonex.docreadermainV2.activity.LabelFileListActivity;
import com.dalvonex.docreadermainV2.pdfTools.filePreview.FilePreviewHandlingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import labels.Label;
import model.FileInfo;
import repository.TagRepository;

@RunWith(RobolectricTestRunner.class)
public class FileListsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Asserting createNewFile fails the test if a file with that name already exists.
     */
    private File file(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        assertTrue(file.createNewFile());
        return file;
    }

    /**
     * RecyclerView binds view holders only once laid out, and findViewHolderForAdapterPosition
     * returns null before that. A fixed 1000 by 3000 size gives every row of these short lists
     * room to bind.
     */
    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
    }

    @Test
    public void folderListOpensFilesAndDropsADeletedOne() throws Exception {
        ArrayList<FileInfo> files = new ArrayList<>();
        // Seven files, doc0.pdf to doc6.pdf, each existing on disk so deletion can be checked.
        for (int i = 0; i < 7; i++) {
            FileInfo info = new FileInfo();
            info.name = "doc" + i + ".pdf";
            info.path = file(info.name).getPath();
            files.add(info);
        }
        Intent intent = new Intent(app, FolderFileListActivity.class).putExtra("list", files).putExtra("name", "Work");
        ActivityController<FolderFileListActivity> controller = Robolectric.buildActivity(FolderFileListActivity.class, intent).setup();
        FolderFileListActivity activity = controller.get();
        assertEquals("Work", activity.titleView.getText().toString());
        assertToolbarReadable(activity.findViewById(R.id.toolbar));
        RecyclerView list = activity.recyclerView;
        assertEquals(8, list.getAdapter().getItemCount());   // an ad slot at 5
        layout(list);

        // Position 1 is still doc1.pdf because the ad slot sits after the first five files.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilePreviewHandlingActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(files.get(1).path, viewer.getStringExtra("filePath"));

        String deleted = files.get(0).path;
        // Row 0 (doc0.pdf) is deleted through its overflow popup, then the positive button of the
        // confirm dialog.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imvMore).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.menuDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the deletion and the adapter update run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(deleted).exists());
        // Six files plus the ad slot.
        assertEquals(7, activity.recyclerView.getAdapter().getItemCount());
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void labelListShowsTheLabelsExistingFiles() throws Exception {
        FileDatabase db = FileDatabase.getRecentDatabase(app);
        File a = file("a.docx");
        File b = file("b.xlsx");
        // The database writes run on a worker thread; get() waits for them and rethrows any
        // failure as an ExecutionException.
        Label label = Executors.newSingleThreadExecutor().submit(() -> {
            long id = TagRepository.addTag(db, "Taxes");
            // Three files go under Taxes, but /gone/c.pdf is never created, so it must be left out
            // of the list.
            for (File f : new File[]{a, b, new File("/gone/c.pdf")}) TagRepository.addFileToTag(db, id, "Taxes", f.getPath(), f.getName(), false);
            // A file under a second label, Other, checks that only the chosen label's files are
            // shown.
            TagRepository.addFileToTag(db, TagRepository.addTag(db, "Other"), "Other", "/x/d.pdf", "d.pdf", false);
            // The Label carries the generated id, so the activity looks up the same tag that was
            // just filled.
            return new Label((int) id, "Taxes", null);
        }).get();

        LabelFileListActivity activity = Robolectric.buildActivity(LabelFileListActivity.class,
                new Intent(app, LabelFileListActivity.class).putExtra("data", label)).setup().get();
        assertEquals("Taxes", activity.titleView.getText().toString());
        // The adapter is set later, after the label's files are loaded.
        waitFor(() -> activity.recyclerView.getAdapter() != null);
        // Two rows: a.docx and b.xlsx; c.pdf is missing on disk and d.pdf belongs to Other.
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        layout(activity.recyclerView);
        // Row 1 must be b.xlsx, and clicking it must pass its path to the started activity.
        TextView name = activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtFileName);
        assertEquals("b.xlsx", name.getText().toString());
        activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(b.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("filePath"));
    }
}
