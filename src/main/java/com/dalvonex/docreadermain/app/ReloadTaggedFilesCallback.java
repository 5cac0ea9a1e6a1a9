/*
 * After TagFilesTask finishes, empties the activity's taggedFiles on the UI thread and starts
 * LoadTaggedFilesTask to read the list again.
 */
package com.dalvonex.docreadermain.app;

import tasks.TaskRunner;

final class ReloadTaggedFilesCallback implements TaskRunner.UiTask {

    private final TagFilesTask task;

    ReloadTaggedFilesCallback(TagFilesTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.taggedFiles.clear();
        TaskRunner.runInBackground(new LoadTaggedFilesTask(task.activity));
    }

}
