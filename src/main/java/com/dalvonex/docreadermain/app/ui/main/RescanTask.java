/*
 * Wraps one rescan of the document index as a task. call runs
 * DocReaderApplication.instance.scanFiles and always returns true, while fragment and initial are
 * carried along unread by this class.
 */
package com.dalvonex.docreadermain.app.ui.main;

import com.dalvonex.docreadermain.app.DocReaderApplication;

import tasks.TaskRunner;

/**
 * Task object carrying the fragment and the initial flag for runInBackground.
 */
public final class RescanTask implements TaskRunner.Task<Boolean> {

    public final DocsFragment fragment;
    public final boolean initial;

    public RescanTask(DocsFragment fragment, boolean initial) {
        this.fragment = fragment;
        this.initial = initial;
    }

    /** Rescans the document index; runs on the task thread. */
    @Override
    public Boolean call() {
        DocReaderApplication.instance.scanFiles();
        return true;
    }
}
