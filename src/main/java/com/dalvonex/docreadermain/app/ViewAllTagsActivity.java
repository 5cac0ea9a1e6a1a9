/*
 * Lists the tags with banner ads. onCreate sets up the toolbar, the status bar colour, the help
 * and manage-tags actions, and the ads. onResume does the loading, so the list is rebuilt each
 * time the screen comes back, for example after changing tags in ManageTagsActivity. Each resume
 * clears tagList, attaches the banner and runs LoadAllTagsTask, which reads the tags, inserts ad
 * rows into a fresh list and hands that list to LoadAllTagsCallback for binding. The bottom banner
 * is loaded at the same time.
 */
package com.dalvonex.docreadermain.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.docreadermain.R;

import base.ToolbarActivity;

import analytics.AnalyticsLogger;

import tasks.TaskRunner;

import model.TagItem;

import helper.PdfHelper;

import ads.AdManager;

import banner.BannerManager;

import java.util.ArrayList;
import java.util.List;

public class ViewAllTagsActivity extends ToolbarActivity {

    /**
     * LoadAllTagsCallback replaces this with each load's rows, which may include ad rows, so its
     * size can differ from tagList.
     */
    public ArrayList<TagItem> tagItems = new ArrayList<>();
    public TextView manageTagsText;
    public RecyclerView tagsRecycler;
    /**
     * Plain tags from the database, set by LoadAllTagsTask on a background thread; tagItems is
     * built from them.
     */
    public List<TagItem> tagList;
    public ImageView helpIcon;
    public Toolbar toolbar;
    public TextView toolbarHeading;

    public static final int NO_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_tags);

        AdManager.INSTANCE.initAds(NO_FLAG,this,false);

        helpIcon = findViewById(R.id.iv_view_all_help);
        manageTagsText = findViewById(R.id.tv_home_tag_manage);
        tagsRecycler = findViewById(R.id.rv_home_file_tags);

        toolbar = findViewById(R.id.toolbar);
        toolbarHeading = findViewById(R.id.toolbarHeading);
        toolbarHeading.setVisibility(View.VISIBLE);
        toolbarHeading.setText(R.string.labels);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        getIntent().getBooleanExtra("isDark", false);

        // Starts empty so the clear in onResume works on the first resume, before any load.
        tagList = new ArrayList<>();

        helpIcon.setVisibility(View.VISIBLE);
        helpIcon.setOnClickListener(view -> {
            AnalyticsLogger.getInstance().logEvent("event_app_header_labels_help_pressed", "ViewAllTagsActivity", "label_tapped");
            PdfHelper.openPdf(ViewAllTagsActivity.this, "managetags.pdf");
        });
        manageTagsText.setOnClickListener(view -> {
            AnalyticsLogger.getInstance().logEvent("event_app_header_labels_manage_tags_pressed", "ViewAllTagsActivity", "label_tapped");
            startActivity(new Intent(ViewAllTagsActivity.this, ManageTagsActivity.class));
        });
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    /**
     * The home arrow acts as Back and finishes the screen; returning true reports every item as
     * handled.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Empties the previous list before the reload; LoadAllTagsTask then assigns a new list
        // from the database.
        tagList.clear();

        BannerManager.getInstance().attachBanner(getSupportFragmentManager(), true);

        // Runs on every resume, so tags added or changed in ManageTagsActivity show up when the
        // user returns.
        TaskRunner.runInBackground(new LoadAllTagsTask(this));

        findViewById(R.id.bottomAdView).setVisibility(View.VISIBLE);
        AdManager.INSTANCE.loadBanner(NO_FLAG, this,findViewById(R.id.bottomAdView), true, "ViewAllTagsActivity");

    }

}
