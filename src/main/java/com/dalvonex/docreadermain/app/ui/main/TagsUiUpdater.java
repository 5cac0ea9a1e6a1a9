/*
 * Runs on the UI thread after TagsLoader and sets a new TagsAdapter holding the preview tags on
 * the fragment's tagsRecycler. That view must already have been found by setupTagsSection.
 */
package com.dalvonex.docreadermain.app.ui.main;

import adapter.TagsAdapter;

import java.util.ArrayList;
import java.util.List;

import tasks.TaskRunner;

public final class TagsUiUpdater implements TaskRunner.UiTask {
    public final TagsLoader loader;
    public final List tags;

    public TagsUiUpdater(TagsLoader loader, ArrayList tags) {
        this.loader = loader;
        this.tags = tags;
    }

    @Override
    public void onUiThread() {
        TagsAdapter tagAdapter = new TagsAdapter(
                this.loader.fragment.getActivity(), tags
        );
        loader.fragment.tagsRecycler.setAdapter(tagAdapter);
    }
}
