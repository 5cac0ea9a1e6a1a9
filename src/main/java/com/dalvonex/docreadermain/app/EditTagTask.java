/*
 * Renames the tag in the background, then posts the exit from edit mode, the field reset and the
 * reload to the UI thread.
 */
package com.dalvonex.docreadermain.app;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;

import repository.TagRepository;
import tasks.TaskRunner;

/** Renames the tag being edited, then leaves edit mode, clears the name field and reloads the list. */
final class EditTagTask implements TaskRunner.BackgroundTask {
    private final ManageTagsActivity activity;
    private final String name;

    EditTagTask(ManageTagsActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void run() {
        // editingTagId is read when the task runs, not when it was created.
        TagRepository.renameTag(FileDatabase.getRecentDatabase(activity.getApplicationContext()), activity.editingTagId, name);
        TaskRunner.runOnUiThread(new TaskRunner.UiTask() {
            @Override
            public void run() {
                // Edit mode ends only after the rename is stored, so the reload shows the new
                // name.
                activity.isEditing = false;
                activity.tagNameField.setText("");
                activity.loadTags();
            }
        });
    }
}
