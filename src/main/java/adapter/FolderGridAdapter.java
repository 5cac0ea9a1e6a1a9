/*
 * BaseAdapter for a folder grid whose public folders list callers fill. Each cell shows the
 * folder's name and count. In mode "full" a tap opens the folder screen with the path as the
 * "folder" extra. In any other mode a tap builds a FileInfo list of every indexed file under the
 * path and passes it as "list", together with the folder name.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.DefaultToolFoldersActivity;
import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.dalvonex.docreadermain.app.RecentFilesStore;
import com.dalvonex.docreadermainV2.activity.FolderFileListActivity;

import java.util.ArrayList;
import java.util.List;

import model.FileInfo;

/**
 * A folder grid; a tap lists the folder's files: on the home grid (mode "full") the folder's own
 * entries, on the folders screen (mode "list") the indexed documents under it.
 */
public class FolderGridAdapter extends BaseAdapter {
    public List<FolderItem> folders = new ArrayList<>();
    private final Context context;
    public final String mode;

    public FolderGridAdapter(Context context, String mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override public int getCount() { return folders.size(); }
    @Override public Object getItem(int position) { return folders.get(position); }
    @Override public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false);
        final FolderItem item = folders.get(position);
        ((TextView) view.findViewById(R.id.item_title)).setText(item.name);
        ((TextView) view.findViewById(R.id.item_subtitle)).setText(String.valueOf(item.count));
        view.setOnClickListener(v -> {
            // Any mode other than "full" takes the second branch; mode must not be null, or equals
            // throws.
            Intent intent = mode.equals("full") ? new Intent(context, DefaultToolFoldersActivity.class).putExtra("folder", item.path)
                    : new Intent(context, FolderFileListActivity.class).putExtra("list", documentsUnder(item.path)).putExtra("name", item.name);
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
        return view;
    }

    /**
     * Scans every file from the application's store on each tap, so the work grows with the size
     * of the index.
     */
    private static ArrayList<FileInfo> documentsUnder(String folder) {
        ArrayList<FileInfo> files = new ArrayList<>();
        for (RecentFilesStore.RecentFile file : DocReaderApplication.instance.getAllFiles()) {
            // The trailing slash keeps sibling folders apart. For folder /a/doc, /a/doc/x.pdf
            // matches but /a/docs/x.pdf does not, and files in deeper subfolders match too.
            if (!file.path.startsWith(folder + "/")) continue;
            FileInfo info = new FileInfo();
            info.name = file.title;
            info.path = file.path;
            files.add(info);
        }
        return files;
    }
}
