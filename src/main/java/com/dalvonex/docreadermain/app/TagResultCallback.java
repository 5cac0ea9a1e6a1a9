/*
 * Shows one short toast on the UI thread for a single file handled by TagFilesTask: success if the
 * file was newly added to the tag, otherwise a notice that it was already there.
 */
package com.dalvonex.docreadermain.app;

import android.widget.Toast;

import com.dalvonex.docreadermain.R;

import tasks.TaskRunner;

final class TagResultCallback implements TaskRunner.UiTask {

    private final TagFilesTask task;
    private final boolean alreadyTagged;

    TagResultCallback(TagFilesTask task, boolean alreadyTagged) {
        this.task = task;
        this.alreadyTagged = alreadyTagged;
    }

    @Override
    public void run() {

        if (!alreadyTagged) {
            Toast.makeText(task.activity, R.string.tag_with_file_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(task.activity, R.string.doc_exists_in_selected_tag, Toast.LENGTH_SHORT).show();
        }
    }
}
