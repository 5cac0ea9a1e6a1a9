package com.dalvonex.docreadermain.app;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;
import com.dalvonex.docreadermain.R;

import repository.TagRepository;

import tasks.TaskRunner;

import model.TagItem;

import ads.AdManager;

/**
 * Loads all tags and builds tagItems. Ad rows are inserted when apply_ads_on_file is set. The
 * result is then handed to the UI thread.
 */
final class LoadAllTagsTask implements TaskRunner.BackgroundTask {

    final ViewAllTagsActivity activity;

    LoadAllTagsTask(ViewAllTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AdManager.INSTANCE.loadBanner(0,activity,activity.findViewById(R.id.rootAdView),false,"ViewAllTagsActivity");

        activity.tagList = TagRepository.getAllTags(FileDatabase.getRecentDatabase(activity));

        // Cleared and refilled so the list never grows across reloads.
        activity.tagItems.clear();
        activity.tagItems.addAll(activity.tagList);

        if (activity.getResources().getBoolean(R.bool.apply_ads_on_file)) {
            // One shared instance is inserted at every ad position.
            TagItem adWrapper = new TagItem();
            adWrapper.isAd = true;
            // an ad entry at position 5 and every 7th position after it
            for (int i = 5; i < activity.tagItems.size(); i++) {
                if (i > 0 && (i - 5) % 7 == 0) {
                    activity.tagItems.add(i, adWrapper);
                }
            }
        }
        TaskRunner.runOnUiThread(new LoadAllTagsCallback(this));
    }

}
