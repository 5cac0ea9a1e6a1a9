/*
 * Lists the files attached to one label, read from a FileDatabase on a background AsyncTask.
 * onCreate reads the Label from the extras, titles the screen with its name and starts
 * LoadFilesTask; the task's background step queries the label's files and its main-thread step
 * builds filesWithAds, optionally with ad placeholders, and a new LabelFileAdapter. A reported
 * delete re-runs the query instead of editing the list in memory, and sets changed so back
 * navigation returns RESULT_OK.
 */
package com.dalvonex.docreadermainV2.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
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

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;
import com.dalvonex.docreadermain.R;

import java.util.ArrayList;
import java.util.List;

import common.BaseLabelFileListActivity;

import labeladapter.LabelFileAdapter;

import labeldb.LabelQueries;

import labels.Label;
import labels.LabelFile;

import popup.FilePopupMenu;

public class LabelFileListActivity extends BaseLabelFileListActivity implements FilePopupMenu.PopupMenuCallback
{
    /**
     * Label passed in under data; its name titles the screen and its id selects the files.
     */
    public Label fileData;
    public int position;
    public LabelFileListActivity activity;
    public Toolbar toolbar;
    public TextView titleView;
    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    public LabelFileAdapter adapter;
    /**
     * Raw list so it can hold LabelFile entries and the ad placeholder; rebuilt on each load.
     */
    public ArrayList filesWithAds;
    public List<LabelFile> files;
    public FileDatabase database;
    public boolean changed = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.toolbar_bg_color));
        View decor = window.getDecorView();
        int systemUiFlags = decor.getSystemUiVisibility();
        systemUiFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(systemUiFlags);

        setContentView(R.layout.v2_activity_files_list);

        // The extras must carry a serializable Label under data; a null result makes the title
        // step throw.
        fileData = (Label) getIntent().getExtras().getSerializable("data");
        activity = this;
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.txtActivityTitle);
        recyclerView = findViewById(R.id.rvFile);
        emptyView = findViewById(R.id.llNoRecords);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText(fileData.name);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // No adapter is set until the task's onPostExecute runs, so the list stays blank until the
        // first query completes.
        new LoadFilesTask().execute();
    }

    @Override
    public final void onPopupDismissed() {

    }

    @Override
    public final void onFileDeleted(boolean isDelete) {
        if (isDelete) {
            changed = true;
            // Reloads from the database, so the deleted entry disappears without being removed
            // from files by hand.
            new LoadFilesTask().execute();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {            // to perform back or home options
            onBackPressed();
        }

        return true;
    }

    /**
     * Created with the activity and passed to every new LabelFileAdapter.
     */
    public final LabelFileListListener listener = new LabelFileListListener(this);

    @Override
    public final void onBackPressed() {
        if (changed) {
            setResult(RESULT_OK, new Intent());
        }

        super.onBackPressed();
    }

    /**
     * Inner, non-static task that writes the activity's files, database and filesWithAds fields
     * directly; the StaticFieldLeak lint check flags exactly this kind of inner AsyncTask.
     */
    @SuppressLint("StaticFieldLeak")
    public final class LoadFilesTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        public final Void doInBackground(Void... voids) {
            // The database is obtained again on each run, using the activity as context.
            database = FileDatabase.getRecentDatabase(activity);
            if (files == null)
                files = new ArrayList<>();
            else {
                // A fresh list, as the previous load's onPostExecute may still be copying the old one.
                files = new ArrayList<>();
            }
            // This result replaces whatever list was assigned above and is the list onPostExecute
            // copies.
            files = LabelQueries.getFilesForLabel(database, fileData.id);
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            // Runs on the main thread after the query, so the views can be updated here.
            super.onPostExecute(result);

            if (filesWithAds == null)
                filesWithAds = new ArrayList<>();
            else
                filesWithAds.clear();
            filesWithAds.addAll(files);
            // Ad placeholders are inserted only when the apply_ads_on_file boolean resource is
            // true, at positions 5, 12, 19 and so on of the growing list.
            if (getResources().getBoolean(R.bool.apply_ads_on_file)) {
                // Ad placeholder every seven entries, starting at position 5
                LabelFile dummyFile = new LabelFile();
                dummyFile.isAd = true;
                for (int index = 5; index < filesWithAds.size(); index++) {

                    if (index > 0) {
                        if ((index - 5) % 7 == 0) {
                            filesWithAds.add(index, dummyFile);
                        }
                    }

                }
            }

            // Resetting adapter means each load creates and sets a fresh LabelFileAdapter.
            adapter = null;
            if (filesWithAds != null && filesWithAds.size() > 0) {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (adapter == null) {
                    adapter = new LabelFileAdapter(activity, filesWithAds, listener);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                    recyclerView.invalidate();
                }
            } else {
                // Reached when the label has no files.
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

}
