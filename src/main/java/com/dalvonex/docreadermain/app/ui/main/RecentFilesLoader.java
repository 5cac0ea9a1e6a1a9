/*
 * Reads the recent-files table on whatever thread calls run, then posts one main-thread message
 * that swaps the shared RecentFilesStore.items contents and refreshes the adapter showing them.
 * Each constructor picks a target. The DocsFragment one keeps the fragment's adapter and also
 * hides the fragment's loading shimmer. The RecentsActivity one reads the activity's adapter only
 * when the message runs. load is static, so the same filtered list can be read without any view.
 * The clear and the refill happen inside one main-thread message, so no layout pass runs between
 * them.
 */
package com.dalvonex.docreadermain.app.ui.main;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;
import com.dalvonex.docreadermain.app.RecentFilesStore;

import java.io.File;
import java.util.ArrayList;

import home.RecentFilesAdapter;
import tasks.TaskRunner;

/**
 * Loads the recently opened documents (table FileInstanceDB of the recent-files database, newest first)
 * into {@link RecentFilesStore#items}, then shows them on home or in the recents grid.
 */
public final class RecentFilesLoader implements TaskRunner.BackgroundTask, Runnable {
    private final Context context;
    private final DocsFragment fragment;
    private final RecyclerView.Adapter<?> adapter;
    private final RecentsActivity activity;

    public RecentFilesLoader(DocsFragment fragment, RecentFilesAdapter adapter) {
        // requireContext throws unless the fragment is attached, so the loader must be built while
        // it is.
        this.context = fragment.requireContext().getApplicationContext();
        this.fragment = fragment;
        this.adapter = adapter;
        this.activity = null;
    }

    public RecentFilesLoader(RecentsActivity activity) {
        this.context = activity.getApplicationContext();
        this.fragment = null;
        this.adapter = null;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The database query and every File.isFile check happen here, on the caller's thread,
        // before anything is posted.
        final ArrayList<RecentFilesStore.RecentFile> loaded = load(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            RecentFilesStore.items.clear();
            RecentFilesStore.items.addAll(loaded);
            // The activity's adapter field is read at post time, so an adapter set after
            // construction is still notified.
            RecyclerView.Adapter<?> shown = activity != null ? activity.adapter : adapter;
            if (shown != null) shown.notifyDataSetChanged();
            // The shimmer exists only on the fragment path, and may be null there too.
            if (fragment != null && fragment.recentsShimmer != null) {
                fragment.recentsShimmer.stopShimmer();
                fragment.recentsShimmer.setVisibility(View.GONE);
            }
        });
    }

    /** The recent documents that still exist, newest first. */
    public static ArrayList<RecentFilesStore.RecentFile> load(Context context) {
        ArrayList<RecentFilesStore.RecentFile> list = new ArrayList<>();
        SupportSQLiteDatabase db = FileDatabase.getRecentDatabase(context).getOpenHelper().getReadableDatabase();
        try (Cursor c = db.query("SELECT file_name, file_path, time_accessed FROM FileInstanceDB ORDER BY time_accessed DESC")) {
            while (c.moveToNext()) {
                // Column 1 is file_path in the SELECT order. Rows whose path is missing, was
                // deleted or names a directory are skipped but stay in the table, so the list
                // holds only files present at load time.
                if (!new File(c.getString(1)).isFile()) continue;
                RecentFilesStore.RecentFile file = new RecentFilesStore.RecentFile(c.getString(0), c.getString(1));
                // Rows arrive already sorted by time_accessed descending, so appending keeps the
                // list newest first.
                file.time = c.getLong(2);
                list.add(file);
            }
        }
        return list;
    }
}
