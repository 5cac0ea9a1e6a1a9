/*
 * Shows one view of the document index, chosen by its "type" argument. reload builds a folder grid
 * or a file list from DocReaderApplication. If the index has not been built yet, it first scans in
 * the background and then calls itself again on the UI thread.
 */
package com.dalvonex.docreadermain.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.docreadermain.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adapter.FolderGridAdapter;
import adapter.FolderItem;
import home.FolderComparator;
import home.RecentFilesAdapter;
import tasks.TaskRunner;

/**
 * A list of documents from the index: of one type ("all" or an extension), the recent ones ("recent"),
 * or the storage folders that hold documents ("folders", the default).
 */
public class FileListFragment extends Fragment {
    /**
     * This default is kept when the fragment has no arguments.
     */
    public String type = "folders";
    public View root;

    public static FileListFragment newInstance(String type) {
        FileListFragment fragment = new FileListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) type = getArguments().getString("type", type);
        // root is set before reload runs, because reload returns at once while root is null.
        root = inflater.inflate(R.layout.fragment_file_list, container, false);
        reload();
        return root;
    }

    /** Shows the current state of the index (or of the recents). */
    public void reload() {
        // Does nothing before the view exists or once the fragment is detached, which also covers
        // a scan that finishes after the user has left.
        if (root == null || getActivity() == null) return;
        // Recents come from RecentFilesStore, so they never wait for a scan.
        if (!DocReaderApplication.instance.scanned && !type.equals("recent")) {
            TaskRunner.run(new TaskRunner.BackgroundTask() {
                @Override
                public void doInBackground() {
                    // scanFiles is synchronized, so if several tabs start scans at once they run
                    // one after another.
                    DocReaderApplication.instance.scanFiles();
                    TaskRunner.postToUi(new TaskRunner.UiTask() {
                        @Override
                        public void onUiThread() {
                            reload();
                        }
                    });
                }
            });
            // The view stays empty until the scan's callback reloads it.
            return;
        }
        int count;
        if (type.equals("folders")) {
            FolderGridAdapter adapter = new FolderGridAdapter(getActivity(), "list");
            for (Object item : DocReaderApplication.instance.getFolderMap("main folders").values()) {
                adapter.folders.add((FolderItem) item);
            }
            Collections.sort(adapter.folders, new FolderComparator());
            GridView grid = root.findViewById(R.id.folders_grid);
            grid.setVisibility(View.VISIBLE);
            grid.setAdapter(adapter);
            count = adapter.folders.size();
        } else {
            // Recents are shown as the live shared list, while index lists are copied so the
            // adapter never holds the application's own list.
            List<RecentFilesStore.RecentFile> files = type.equals("recent") ? RecentFilesStore.items
                    : new ArrayList<>(DocReaderApplication.instance.getFiles(type));
            RecyclerView list = root.findViewById(R.id.list_files);
            list.setLayoutManager(new LinearLayoutManager(getActivity()));
            list.setAdapter(new RecentFilesAdapter(files, getActivity(), 1, "default"));
            count = files.size();
        }
        // The empty note shows when the grid or the list has no entries.
        root.findViewById(R.id.empty_text).setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }
}
