package com.dalvonex.docreadermain.app;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;
import com.dalvonex.docreadermain.R;

import repository.TagRepository;

import tasks.TaskRunner;

import model.TagItem;

import ads.AdManager;

import java.util.ArrayList;

/**
 * Loads all tags and builds tagItems. Ad rows are inserted when apply_ads_on_file is set. The
 * result is then handed to the UI thread.
 */
final class LoadAllTagsTask implements TaskRunner.BackgroundTask {

    final ViewAllTagsActivity activity;
    /** The rows of this load; LoadAllTagsCallback hands them to the screen on the UI thread. */
    final ArrayList<TagItem> tagItems = new ArrayList<>();

    LoadAllTagsTask(ViewAllTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AdManager.INSTANCE.loadBanner(0,activity,activity.findViewById(R.id.rootAdView),false,"ViewAllTagsActivity");

        activity.tagList = TagRepository.getAllTags(FileDatabase.getRecentDatabase(activity));

        // A new list each load, so the list the shown adapter reads never changes off the UI thread.
        tagItems.addAll(activity.tagList);

        if (activity.getResources().getBoolean(R.bool.apply_ads_on_file)) {
            // One shared instance is inserted at every ad position.
            TagItem adWrapper = new TagItem();
            adWrapper.isAd = true;
            // an ad entry at position 5 and every 7th position after it
            for (int i = 5; i < tagItems.size(); i++) {
                if (i > 0 && (i - 5) % 7 == 0) {
                    tagItems.add(i, adWrapper);
                }
            }
        }
        TaskRunner.runOnUiThread(new LoadAllTagsCallback(this));
    }

}
