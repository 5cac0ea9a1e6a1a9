/*
 * Exercises the tag screens and the tool-folder screen against the real recent-files database that
 * FileDatabase.getRecentDatabase returns. Tests seed tags and tagged files through TagRepository
 * and build activities with the extras those activities read. row forces a RecyclerView layout so
 * that view holders exist to click. The tests then check the intents, toasts, field errors and
 * stored rows that result. ScreenTestSupport closes the database and resets storage between tests,
 * so each test starts with no tags.
 */
package com.dalvonex.docreadermain.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;
import com.dalvonex.docreadermainV2.activity.LabelFileListActivity;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermainV2.fragment.bottombar.FormatSearchFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import base.Constants;
import labels.Label;
import model.FileItem;
import model.TagItem;
import repository.TagRepository;

@RunWith(RobolectricTestRunner.class)
public class TagsScreensTest extends ScreenTestSupport {

    /**
     * Called on each use, so it returns whatever instance the static holds at that moment.
     */
    private FileDatabase db() {
        return FileDatabase.getRecentDatabase(app);
    }

    /**
     * Under Robolectric a RecyclerView has no laid-out children until it is measured and laid out.
     * The 1000x4000 box binds holders for the first rows; a position outside the box has no
     * holder, and the itemView access then throws.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void toolFolderListsItsFilesAndOpensThem() throws Exception {
        // A document and an image in the same folder; the screen receives the folder path as the
        // "folder" extra.
        File pdf = put("Scans/a.pdf");
        put("Scans/b.png");
        DefaultToolFoldersActivity folder = Robolectric.buildActivity(DefaultToolFoldersActivity.class,
                new Intent(app, DefaultToolFoldersActivity.class).putExtra("folder", pdf.getParent())).setup().get();
        RecyclerView list = folder.findViewById(R.id.rv_folder_files);
        assertEquals(2, list.getAdapter().getItemCount());

        // Both rows are tapped before either started intent is read, and their order is not
        // assumed; the chooser-wrapped one belongs to the image.
        for (int i = 0; i < 2; i++) row(list, i).performClick();
        Intent first = shadowOf(folder).getNextStartedActivity();
        Intent second = shadowOf(folder).getNextStartedActivity();
        Intent image = Intent.ACTION_CHOOSER.equals(first.getAction()) ? first : second;
        Intent document = image == first ? second : first;
        assertEquals(pdf.getAbsolutePath(), openedPath(document));
        Intent view = image.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", view.getData().getScheme());
        assertEquals("image/*", view.getType());
    }

    @Test
    public void allTagsListShowsEachTagWithItsCountAndAdRows() throws Exception {
        for (int i = 1; i <= 6; i++) TagRepository.addTag(db(), "Tag " + i);
        // The first tag returned gets one file; the screen's first row is expected to show that
        // count and open that id.
        long work = TagRepository.getAllTags(db()).get(0).id;
        TagRepository.addFileToTag(db(), work, "Tag 1", "/x/a.pdf", "a.pdf", true);

        ActivityController<ViewAllTagsActivity> screen = Robolectric.buildActivity(ViewAllTagsActivity.class).setup();
        ViewAllTagsActivity tags = screen.get();
        waitFor(() -> tags.tagsRecycler.getAdapter() != null);
        assertToolbarReadable(tags.findViewById(R.id.toolbar));
        // Six tags plus one ad row, which sits at position 5.
        assertEquals(7, tags.tagsRecycler.getAdapter().getItemCount());
        assertTrue(tags.tagItems.get(5).isAd);
        assertEquals(1, tags.tagItems.get(0).fileCount);

        row(tags.tagsRecycler, 0).performClick();
        Intent open = shadowOf(tags).getNextStartedActivity();
        assertEquals(LabelFileListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(work, ((Label) open.getSerializableExtra("data")).id);
        tags.findViewById(R.id.tv_home_tag_manage).performClick();
        assertEquals(ManageTagsActivity.class.getName(), shadowOf(tags).getNextStartedActivity().getComponent().getClassName());

        // Back from the manage screen with one more tag: the new rows come in a new adapter, the shown one keeps its rows.
        RecyclerView.Adapter<?> shown = tags.tagsRecycler.getAdapter();
        // The screen is stopped before the new tag is added, so the reload happens on the restart
        // path and not on first creation.
        screen.pause().stop();
        TagRepository.addTag(db(), "Tag 7");
        screen.restart().start().resume();
        waitFor(() -> tags.tagsRecycler.getAdapter() != shown);
        assertEquals(8, tags.tagsRecycler.getAdapter().getItemCount());
        // The old adapter still reports seven rows, showing the reload installs a new adapter
        // rather than changing the shown one.
        assertEquals(7, shown.getItemCount());
    }

    @Test
    public void manageTagsCreatesRefusesDuplicatesAndRenames() throws Exception {
        ManageTagsActivity manage = Robolectric.buildActivity(ManageTagsActivity.class).setup().get();
        manage.tagNameField.setText("  ");
        // A whitespace-only name is refused with a field error and nothing is stored.
        manage.tagNameField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(app.getString(R.string.tag_name_cannot_be_empty), manage.tagNameField.getError().toString());

        // The name with a trailing space is accepted and the field is cleared afterwards. Because
        // plain "Work" is refused as existing below, names are compared after trimming.
        manage.tagNameField.setText("Work ");
        manage.tagNameField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> manage.tags.size() == 1 && manage.tagsRecycler.getAdapter().getItemCount() == 1);
        assertEquals("", manage.tagNameField.getText().toString());

        manage.tagNameField.setText("Work");
        manage.findViewById(R.id.iv_manage_add).performClick();
        assertEquals(app.getString(R.string.tag_name_already_exist), manage.tagNameField.getError().toString());

        // The row's action button switches the screen to editing, so the next add renames the tag
        // instead of creating one; the database then still holds exactly one tag.
        row(manage.tagsRecycler, 0).findViewById(R.id.item_action).performClick();
        assertTrue(manage.isEditing);
        manage.tagNameField.setText("Jobs");
        manage.findViewById(R.id.iv_manage_add).performClick();
        waitFor(() -> !manage.isEditing && manage.tags.size() == 1 && manage.tags.get(0).name.equals("Jobs"));
        List<TagItem> stored = TagRepository.getAllTags(db());
        assertEquals(1, stored.size());
        assertEquals("Jobs", stored.get(0).name);

        manage.findViewById(R.id.iv_manage_tag_help).performClick();
        // The help button opens a bundled managetags.pdf through the viewer.
        assertTrue(openedPath(shadowOf(manage).getNextStartedActivity()).endsWith("managetags.pdf"));
    }

    @Test
    public void filesPickedForATagAreTaggedOnceAndOpen() throws Exception {
        File pdf = put("Docs/a.pdf");
        long id = TagRepository.addTag(db(), "Work");
        // The screen reads the tag's name and id from these extras.
        ViewTaggedFilesActivity tagged = Robolectric.buildActivity(ViewTaggedFilesActivity.class,
                new Intent(app, ViewTaggedFilesActivity.class).putExtra("tagName", "Work").putExtra("tagId", id)).setup().get();
        waitFor(() -> tagged.filesAdapter != null);
        // With no tagged files, the empty layout is shown.
        assertEquals(View.VISIBLE, tagged.emptyLayout.getVisibility());

        tagged.addFab.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(tagged).getNextStartedActivityForResult();
        // The add button asks for files with request code 1000.
        assertEquals(1000, pick.requestCode);
        // The picker is built from the exact intent the tagged screen started, so it sees the same
        // extras; a.pdf is the only file on storage.
        SelectFileActivity select = Robolectric.buildActivity(SelectFileActivity.class, pick.intent).setup().get();
        RecyclerView files = select.findViewById(R.id.list_files);
        waitFor(() -> files.getAdapter().getItemCount() == 1);
        row(files, 0).performClick();
        select.findViewById(R.id.select_button).performClick();
        // The picker returns its own result code, not RESULT_OK.
        assertEquals(SelectFileActivity.RESULT_FILES_SELECTED, shadowOf(select).getResultCode());
        Intent result = shadowOf(select).getResultIntent();

        // First delivery: the file is tagged, a success toast appears and the empty layout is
        // hidden.
        shadowOf(tagged).receiveResult(pick.intent, SelectFileActivity.RESULT_FILES_SELECTED, result);
        waitFor(() -> tagged.taggedFiles.size() == 1);
        assertEquals(app.getString(R.string.tag_with_file_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, tagged.emptyLayout.getVisibility());

        // Delivering the same result again only shows the already-tagged toast, and the database
        // keeps a single row.
        shadowOf(tagged).receiveResult(pick.intent, SelectFileActivity.RESULT_FILES_SELECTED, result);
        waitFor(() -> app.getString(R.string.doc_exists_in_selected_tag).equals(ShadowToast.getTextOfLatestToast()));
        List<FileItem> stored = TagRepository.getTaggedFiles(db(), id);
        assertEquals(1, stored.size());

        waitFor(() -> tagged.filesRecycler.getAdapter().getItemCount() == 1);
        row(tagged.filesRecycler, 0).performClick();
        assertEquals(pdf.getAbsolutePath(), openedPath(shadowOf(tagged).getNextStartedActivity()));
    }

    @Test
    public void searchScreenHostsTheSearchAndBackCloses() {
        // The search screen hosts FormatSearchFrag in its container, and one back finishes it.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertTrue(search.getSupportFragmentManager().findFragmentById(R.id.search_activity_frag) instanceof FormatSearchFrag);
        search.onBackPressed();
        assertTrue(search.isFinishing());
    }
}
