/*
 * UI-thread step after LoadTagsTask: wraps the activity's loaded tags in a TagListAdapter, passing
 * the activity again as its third argument, and attaches it to the list.
 */
package com.dalvonex.docreadermain.app;

import adapter.TagListAdapter;

import tasks.TaskRunner;

final class LoadTagsCallback implements TaskRunner.UiTask {

    private final LoadTagsTask task;

    LoadTagsCallback(LoadTagsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        TagListAdapter adapter = new TagListAdapter(task.activity, task.activity.tags, task.activity);
        task.activity.tagsRecycler.setAdapter(adapter);
    }
}
