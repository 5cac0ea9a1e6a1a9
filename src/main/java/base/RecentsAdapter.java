/*
 * Passes the recent files, host activity, column count and mode unchanged to RecentFilesAdapter
 * and adds no behaviour of its own.
 */
package base;

import android.app.Activity;

import com.dalvonex.docreadermain.app.RecentFilesStore;

import java.util.List;

import home.RecentFilesAdapter;

/** The recents grid's adapter: the document rows of {@link RecentFilesAdapter}. */
public class RecentsAdapter extends RecentFilesAdapter {
    public RecentsAdapter(List<RecentFilesStore.RecentFile> items, Activity activity, int columns, String mode) {
        super(items, activity, columns, mode);
    }
}
