/*
 * Shows a list of FileInfo rows as either a file row or an ad slot. The row's isAd flag picks the
 * type. A tap on a row hands its path to FileOpener, tagged with the list's source name. The
 * three-dot button opens FilePopupMenu, and the activity receives the menu's callbacks.
 */
package folderadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermainV2.activity.FolderFileListActivity;

import java.util.ArrayList;

import files.FileOpener;
import model.FileInfo;
import popup.FilePopupMenu;

/** One folder's (or label's) files: a tap opens the file, the three dots its menu; isAd rows hold an ad slot. */
public class FolderFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type ids returned by getItemViewType; onCreateViewHolder uses them to pick the layout.
     */
    private static final int FILE = 0;
    private static final int AD = 1;
    private final Activity activity;
    /**
     * A wildcard type, so subclasses can pass lists of FileInfo subtypes; the list is shared, not
     * copied.
     */
    private final ArrayList<? extends FileInfo> files;
    private final String source;
    public final Callback callback;

    public FolderFileAdapter(FolderFileListActivity activity, ArrayList<FileInfo> files, Callback callback) {
        // Lists built through this constructor report "folder_file_list" as their source.
        this(activity, files, callback, "folder_file_list");
    }

    /** activity is also the file menu's PopupMenuCallback; source names the list to FileOpener. */
    protected FolderFileAdapter(Activity activity, ArrayList<? extends FileInfo> files, Callback callback, String source) {
        this.activity = activity;
        this.files = files;
        this.source = source;
        this.callback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        return files.get(position).isAd ? AD : FILE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == AD ? R.layout.item_ad_slot : R.layout.item_file_row;
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass just holds the
        // inflated row.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FileInfo file = files.get(position);
        // Ad rows get no data or listeners here; they keep what item_ad_slot inflated.
        if (file.isAd) return;
        ((TextView) holder.itemView.findViewById(R.id.txtFileName)).setText(file.name);
        ((TextView) holder.itemView.findViewById(R.id.txtFilePath)).setText(file.path);
        holder.itemView.setOnClickListener(v -> FileOpener.open(activity, file.path, source));
        holder.itemView.findViewById(R.id.imvMore).setOnClickListener(v -> {
            // The list removes this file when the menu reports it deleted.
            if (activity instanceof FolderFileListActivity) ((FolderFileListActivity) activity).selectedFile = file;
            // The activity must implement FilePopupMenu.PopupMenuCallback, or this cast throws
            // when the menu is opened.
            new FilePopupMenu(activity, R.layout.v2_menu_file_frag, 0, v, file, null, (FilePopupMenu.PopupMenuCallback) activity).show();
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public interface Callback {
    }
}
