/*
 * Adds a named tag on a background thread, then posts the field reset and the list reload to the
 * UI thread.
 */
package com.dalvonex.docreadermain.app;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;

import repository.TagRepository;
import tasks.TaskRunner;

/** Creates a tag, then clears the name field and reloads the list. */
final class AddTagTask implements TaskRunner.BackgroundTask {
    private final ManageTagsActivity activity;
    private final String name;

    AddTagTask(ManageTagsActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void run() {
        TagRepository.addTag(FileDatabase.getRecentDatabase(activity.getApplicationContext()), name);
        // Views may only be touched on the UI thread, and posting after the insert means the
        // reload sees the new tag.
        TaskRunner.runOnUiThread(new TaskRunner.UiTask() {
            @Override
            public void run() {
                activity.tagNameField.setText("");
                activity.loadTags();
            }
        });
    }
}
