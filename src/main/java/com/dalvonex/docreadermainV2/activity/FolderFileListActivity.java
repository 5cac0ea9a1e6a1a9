/*
 * Shows a folder's files, passed in as a serialized list, in a RecyclerView with divider lines and
 * a banner ad. refreshList copies files into filesWithAds, inserts ad placeholder entries, and
 * builds a new FolderFileAdapter that reports through the listener field; an empty result shows
 * the no-records view instead. When a delete is reported through the popup callback, selectedFile
 * is dropped from files and the list rebuilt, and changed makes back navigation return RESULT_OK
 * to the caller.
 */
package com.dalvonex.docreadermainV2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.docreadermain.R;

import java.util.ArrayList;

import ads.AdManager;

import common.BaseFolderFileListActivity;

import decoration.ListDividerDecoration;

import folderadapter.FolderFileAdapter;

import model.FileInfo;

import popup.FilePopupMenu;

public class FolderFileListActivity extends BaseFolderFileListActivity implements FilePopupMenu.PopupMenuCallback
{
    public ArrayList<FileInfo> files;
    public String folderName = "";
    public Toolbar toolbar;
    public TextView titleView;
    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    public FolderFileAdapter adapter;
    public FolderFileListActivity activity;
    /**
     * Display list rebuilt from files on each refresh; it holds the real entries plus ad
     * placeholders, so adapter positions do not match indexes in files.
     */
    public ArrayList<FileInfo> filesWithAds;
    /**
     * Must reference the entry being deleted before onFileDeleted runs; ArrayList.remove drops
     * only the first element equal to it and changes nothing if none matches.
     */
    public FileInfo selectedFile;
    public boolean changed = false;
    public final FolderFileListActivityListener listener = new FolderFileListActivityListener(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.toolbar_bg_color));
        View decor = window.getDecorView();
        int systemUiFlags = decor.getSystemUiVisibility();
        // Clearing the light-status-bar flag makes status bar icons draw light against the
        // toolbar_bg_color background.
        systemUiFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(systemUiFlags);

        setContentView(R.layout.v2_activity_files_list);
        // Unchecked cast: the extras must hold an ArrayList of FileInfo under list, or files is
        // null and refreshList throws on addAll.
        files = (ArrayList<FileInfo>) getIntent().getExtras().getSerializable("list");
        folderName = getIntent().getExtras().getString("name");
        activity = this;
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.txtActivityTitle);
        recyclerView = findViewById(R.id.rvFile);
        emptyView = findViewById(R.id.llNoRecords);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("" + folderName);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ListDividerDecoration dividerItemDecoration = new ListDividerDecoration(activity);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The list is filled before the banner is requested.
        refreshList();

        AdManager adManager = AdManager.INSTANCE;
        View contentView = findViewById(R.id.rootAdView);
        adManager.loadBanner(this, contentView, false, "FolderFileListActivity");
    }

    @Override
    public final void onPopupDismissed() {

    }

    @Override
    public final void onFileDeleted(boolean isDelete) {
        if (isDelete) {
            changed = true;
            files.remove(selectedFile);
            refreshList();
        }
    }

    public final void refreshList() {
        if (filesWithAds == null) {
            filesWithAds = new ArrayList<>();
        } else {
            filesWithAds.clear();
        }
        filesWithAds.addAll(files);

        // Ad placeholder every seven entries, starting at position 5
        FileInfo dummyFile = new FileInfo();
        dummyFile.isAd = true;
        // The bound reads the growing size, so each insertion shifts later files down. With 12
        // files an ad goes in at index 5 (size 13), another at index 12 (size 14), and the loop
        // ends; with 5 or fewer files no ad is added.
        for (int index = 5; index < filesWithAds.size(); index++) {

            if (index > 0) {
                if ((index - 5) % 7 == 0) {
                    filesWithAds.add(index, dummyFile);
                }
            }

        }

        // Because adapter is reset to null, every refresh creates and sets a fresh
        // FolderFileAdapter rather than notifying the old one.
        adapter = null;
        if (filesWithAds != null && filesWithAds.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = new FolderFileAdapter(FolderFileListActivity.this, filesWithAds, listener);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
                recyclerView.invalidate();
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onBackPressed() {
        // RESULT_OK is set only after at least one deletion, telling the caller its data changed.
        if (changed) {
            setResult(RESULT_OK, new Intent());
        }

        super.onBackPressed();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {            // to perform back or home options
            onBackPressed();
        }

        return true;
    }


}
