/*
 * Loads every file tag from the recent-files database on a background task and stores the list on
 * the fragment's fileTags. It then posts a preview of at most two tags to TagsUiUpdater: none when
 * the list is empty, the first alone when there is one.
 */
package com.dalvonex.docreadermain.app.ui.main;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;

import java.util.ArrayList;

import tagdb.TagQueries;
import tasks.TaskRunner;

public final class TagsLoader implements TaskRunner.BackgroundTask {
    public final DocsFragment fragment;

    public TagsLoader(DocsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doInBackground() {
        fragment.fileTags = TagQueries.getTags(
                FileDatabase.getRecentDatabase(fragment.app));

        ArrayList preview = new ArrayList();
        if (!fragment.fileTags.isEmpty()) {
            preview.add(fragment.fileTags.get(0));
            if (fragment.fileTags.size() > 1) {
                preview.add(fragment.fileTags.get(1));
            }
        }

        TaskRunner.postToUi(new TagsUiUpdater(this, preview));
    }
}
