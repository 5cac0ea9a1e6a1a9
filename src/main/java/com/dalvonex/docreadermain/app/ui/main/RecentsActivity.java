/*
 * Shows recently opened files in a two-column grid backed by RecentFiles.items. onCreate sets
 * layoutId before BaseListActivity.onCreate, so the views looked up afterwards exist. It then
 * wires pull-to-refresh and the choose-file button. A RecentFilesLoader is started on the
 * background executor both at creation and on every refresh.
 */
package com.dalvonex.docreadermain.app.ui.main;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.MainActivity;
import com.dalvonex.docreadermain.app.RecentFiles;

import executor.BackgroundExecutor;

import base.BaseListActivity;
import base.RecentsAdapter;

import crash.CrashReporter;

import util.StringUtils;

public class RecentsActivity extends BaseListActivity {
    public RecentsAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.layoutId = R.layout.activity_recents;
        super.onCreate(savedInstanceState);

        final SwipeRefreshLayout swipeRefresh = findViewById(R.id.swipe_refresh);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // reload the recent files in the background
                    Log.d("RecentsActivity", "refereshRecentFiles");
                    BackgroundExecutor.execute(new RecentFilesLoader(RecentsActivity.this));
                } catch (Exception ex) {
                    StringUtils.logError(ex, CrashReporter.getInstance());
                }

                // The spinner stops as soon as execute returns, without waiting for the loader to
                // finish.
                swipeRefresh.setRefreshing(false);
            }
        });

        findViewById(R.id.choose_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.openFileChooser(RecentsActivity.this);
            }
        });

        final RecyclerView recyclerView = findViewById(R.id.list_files);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));

        // The adapter is given RecentFiles.items and a 2 that matches the grid's span count of 2.
        adapter = new RecentsAdapter(RecentFiles.items, this, 2, "default");
        recyclerView.setAdapter(adapter);

        Log.d("RecentsActivity", "refereshRecentFiles");
        BackgroundExecutor.execute(new RecentFilesLoader(this));
    }

}
