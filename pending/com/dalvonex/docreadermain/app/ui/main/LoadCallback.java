package com.dalvonex.docreadermain.app.ui.main;

import tasks.TaskRunner;

/**
 * Task object carrying the fragment and the initial flag for runInBackground.
 */
public final class LoadCallback implements TaskRunner.Task<Boolean> {

    public final DocsFragment fragment;
    public final boolean initial;

    public LoadCallback(DocsFragment fragment, boolean initial) {
        this.fragment = fragment;
        this.initial = initial;
    }
}
