/*
 * RecyclerView adapter over File objects using item_file, with a typed Holder that finds its two
 * text views once. Each row shows the file name and its length as formatted by StorageUtils. A tap
 * passes the File to the FileClickListener.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.docreadermain.R;

import java.io.File;
import java.util.List;

import storage.StorageUtils;
import utils.FileClickListener;

/** The files of a folder; a tap goes to the listener. */
public class FolderFilesAdapter extends RecyclerView.Adapter<FolderFilesAdapter.Holder> {
    private final Activity activity;
    private final List<File> files;
    private final FileClickListener listener;

    public FolderFilesAdapter(Activity activity, List<File> files, FileClickListener listener) {
        this.activity = activity;
        this.files = files;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_file, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final File file = files.get(position);
        holder.title.setText(file.getName());
        // length() reads the file system on every bind and gives 0 for a file that does not exist.
        holder.subtitle.setText(StorageUtils.formatSize(file.length()));
        holder.itemView.setOnClickListener(v -> listener.onFileClick(file));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Finding the views in the constructor saves a findViewById call on every bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.item_title);
            subtitle = view.findViewById(R.id.item_subtitle);
        }
    }
}
