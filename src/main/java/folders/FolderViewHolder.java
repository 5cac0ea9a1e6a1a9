/*
 * Holds the views of one folder card so that binding code can set them directly.
 */
package folders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.a1officecloudmodule.R;

/** One card of layout folder_item_file. */
public class FolderViewHolder extends RecyclerView.ViewHolder {
    public final TextView fileName;
    public final TextView fileSize;
    public final ImageView folderBack;
    public final View folderLayout;
    public final View more;

    /**
     * Each view is looked up once, when the holder is created, not on every bind. findViewById
     * gives null for any id the inflated layout lacks.
     */
    public FolderViewHolder(View view) {
        super(view);
        fileName = view.findViewById(R.id.folder_name_tv);
        fileSize = view.findViewById(R.id.folder_size_tv);
        folderBack = view.findViewById(R.id.folder_back);
        folderLayout = view.findViewById(R.id.folder_layout);
        more = view.findViewById(R.id.folder_more);
    }
}
