/*
 * Runs on the UI thread after LoadAllTagsTask finishes: refreshes the banner, then binds a new
 * TagListAdapter over the task's freshly built rows.
 */
package com.dalvonex.docreadermain.app;

import adapter.TagListAdapter;

import tasks.TaskRunner;

import banner.BannerManager;

final class LoadAllTagsCallback implements TaskRunner.UiTask {

    private final LoadAllTagsTask task;

    LoadAllTagsCallback(LoadAllTagsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        //binding adapter to recyclerview

        BannerManager.getInstance().refreshBanner();

        // The activity takes the task's list itself, so the activity and the adapter read the same
        // list.
        task.activity.tagItems = task.tagItems;
        TagListAdapter taggedFilesAdapter = new TagListAdapter(task.activity, task.activity.tagItems);
        task.activity.tagsRecycler.setAdapter(taggedFilesAdapter);

    }

}
