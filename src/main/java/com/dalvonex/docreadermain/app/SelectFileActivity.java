/*
 * Lists the indexed documents with a check box on each row and collects the checked ones. The list
 * fills after a background scan of the index and a copy of it. selected tracks picks by path, so
 * check states survive row recycling, and Select returns that list and closes the screen.
 */
package com.dalvonex.docreadermain.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.docreadermain.R;
import com.selrivio.ads_module.CommonsMultiDexApplication;

import java.util.ArrayList;
import java.util.List;

import base.Constants;
import tasks.TaskRunner;

/**
 * Picks documents from the index (extra {@link Constants#KEY_FILTER}: "all" or an extension). "Select"
 * returns result code 1001 with the picked files under {@link Constants#KEY_SELECTED_FILES}.
 */
public class SelectFileActivity extends AppCompatActivity {
    public static final int RESULT_FILES_SELECTED = 1001;
    public final List<RecentFilesStore.RecentFile> files = new ArrayList<>();
    /**
     * Holds at most one entry per path, which the check listener keeps true through indexOf.
     */
    public final ArrayList<FileRecords.RecentFile> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(CommonsMultiDexApplication.darkMode ? R.style.DarkTheme : R.style.LightTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_file);
        final String filter = getIntent().getStringExtra(Constants.KEY_FILTER);
        final RecyclerView list = findViewById(R.id.list_files);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, so an empty anonymous subclass wraps the row.
                return new RecyclerView.ViewHolder(LayoutInflater.from(SelectFileActivity.this).inflate(R.layout.item_file, parent, false)) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final RecentFilesStore.RecentFile file = files.get(position);
                ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(file.title);
                ((TextView) holder.itemView.findViewById(R.id.item_subtitle)).setText(file.path);
                CheckBox check = holder.itemView.findViewById(R.id.item_check);
                check.setVisibility(android.view.View.VISIBLE);
                // The listener is cleared first so that setting a recycled row's state does not
                // fire the previous file's listener and change the selection.
                check.setOnCheckedChangeListener(null);
                // The checked state comes from selected, not from the view, so it stays right
                // after recycling.
                check.setChecked(indexOf(file) >= 0);
                check.setOnCheckedChangeListener((button, checked) -> {
                    int at = indexOf(file);
                    // Checking a path already in selected, or unchecking one that is not in it,
                    // changes nothing, so no duplicates form.
                    if (checked && at < 0) selected.add(new FileRecords.RecentFile(file.path, file.title));
                    else if (!checked && at >= 0) selected.remove(at);
                });
                // A tap on the row toggles the box, which runs the listener above.
                holder.itemView.setOnClickListener(v -> check.toggle());
            }

            @Override
            public int getItemCount() {
                return files.size();
            }
        });
        findViewById(R.id.select_button).setOnClickListener(v -> {
            // The list goes into the extra as a Serializable ArrayList; if nothing was checked, an
            // empty list is returned.
            setResult(RESULT_FILES_SELECTED, new Intent().putExtra(Constants.KEY_SELECTED_FILES, selected));
            finish();
        });
        TaskRunner.run(new TaskRunner.BackgroundTask() {
            @Override
            public void doInBackground() {
                // The scan runs only if the index was never built; an older index is reused as it
                // is.
                if (!DocReaderApplication.instance.scanned) DocReaderApplication.instance.scanFiles();
                // The list is copied off the UI thread, so the adapter's list changes only on the
                // UI thread below.
                final List<RecentFilesStore.RecentFile> found = new ArrayList<>(DocReaderApplication.instance.getFiles(filter));
                TaskRunner.postToUi(new TaskRunner.UiTask() {
                    @Override
                    public void onUiThread() {
                        files.clear();
                        files.addAll(found);
                        list.getAdapter().notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private int indexOf(RecentFilesStore.RecentFile file) {
        // A linear search by path that returns -1 when the file is not selected.
        for (int i = 0; i < selected.size(); i++) if (selected.get(i).path.equals(file.path)) return i;
        return -1;
    }
}
