/*
 * Queries the files under the activity's tagId in the background, then fills the activity's list
 * and adapter on the UI thread.
 */
package com.dalvonex.docreadermain.app;

import android.view.View;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;

import java.util.List;

import adapter.TaggedFilesAdapter;
import model.FileItem;
import repository.TagRepository;
import tasks.TaskRunner;

/** Loads the files under the activity's tag, then shows them (or the empty note). */
final class LoadTaggedFilesTask implements TaskRunner.BackgroundTask {
    private final ViewTaggedFilesActivity activity;

    LoadTaggedFilesTask(ViewTaggedFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final List<FileItem> files = TagRepository.getTaggedFiles(FileDatabase.getRecentDatabase(activity.getApplicationContext()), activity.tagId);
        TaskRunner.runOnUiThread(new TaskRunner.UiTask() {
            @Override
            public void run() {
                // The shared list is refilled in place and a new adapter is set each time, so the
                // list shows the latest query.
                activity.taggedFiles.clear();
                activity.taggedFiles.addAll(files);
                activity.filesAdapter = new TaggedFilesAdapter(activity, activity.taggedFiles, activity);
                activity.filesRecycler.setAdapter(activity.filesAdapter);
                // The empty note is shown only when the query returned no files.
                activity.emptyLayout.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
