/*
 * Background step for ManageTagsActivity: reads the tags from the recent-files database into the
 * activity's tags field, then posts LoadTagsCallback to the UI thread to show them.
 */
package com.dalvonex.docreadermain.app;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;

import repository.TagRepository;

import tasks.TaskRunner;

final class LoadTagsTask implements TaskRunner.BackgroundTask {

    final ManageTagsActivity activity;

    LoadTagsTask(ManageTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tags = TagRepository.getAllTags(FileDatabase.getRecentDatabase(activity.getApplicationContext()));
        TaskRunner.runOnUiThread(new LoadTagsCallback(this));
    }
}
