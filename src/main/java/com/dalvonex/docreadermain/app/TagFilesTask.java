/*
 * Background step that adds each file chosen in SelectFileActivity to the activity's current tag,
 * skipping files already in it. Each element of the raw list is cast to FileRecords.RecentFile for
 * its path and name. For each file it posts a TagResultCallback toast, and after the loop it posts
 * ReloadTaggedFilesCallback to refresh the shown list.
 */
package com.dalvonex.docreadermain.app;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;

import repository.TagRepository;

import tasks.TaskRunner;

import java.util.List;

final class TagFilesTask implements TaskRunner.BackgroundTask {

    final ViewTaggedFilesActivity activity;
    private final List selectedFiles;

    TagFilesTask(ViewTaggedFilesActivity activity, List selectedFiles) {
        this.activity = activity;
        this.selectedFiles = selectedFiles;
    }

    @Override
    public void run() {
        FileDatabase fileDatabase = FileDatabase.getRecentDatabase(activity);

        for (int i = 0; i < selectedFiles.size(); i++) {

            boolean alreadyTagged = false;

            if (!TagRepository.isFileTagged(fileDatabase, ((FileRecords.RecentFile) selectedFiles.get(i)).path,
                    ((FileRecords.RecentFile) selectedFiles.get(i)).name, activity.tagId)) {
                TagRepository.addFileToTag(fileDatabase, activity.tagId, activity.tagName, ((FileRecords.RecentFile) selectedFiles.get(i)).path,
                        ((FileRecords.RecentFile) selectedFiles.get(i)).name, true);
            } else {
                alreadyTagged = true;
            }
            // One toast per file, so tagging three files posts three toasts in order.
            TaskRunner.runOnUiThread(new TagResultCallback(this, alreadyTagged));
        }
        TaskRunner.runOnUiThread(new ReloadTaggedFilesCallback(this));
    }
}
