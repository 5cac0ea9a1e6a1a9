/*
 * RecyclerView adapter over FileItem rows using item_file, where the title shows the name and the
 * subtitle the full path. A tap wraps the path in a File and passes it to the listener's
 * onFileChosen, so the listener must not be null.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.docreadermain.R;

import java.io.File;
import java.util.List;

import helper.TagActionListener;
import model.FileItem;

/** The files under a tag; a tap hands the file to the listener. */
public class TaggedFilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final List<FileItem> files;
    private final TagActionListener listener;

    public TaggedFilesAdapter(Activity activity, List<FileItem> files, TagActionListener listener) {
        this.activity = activity;
        this.files = files;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_file, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FileItem file = files.get(position);
        ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(file.name);
        ((TextView) holder.itemView.findViewById(R.id.item_subtitle)).setText(file.path);
        // The File is built from the stored path at tap time, and nothing checks that it exists.
        holder.itemView.setOnClickListener(v -> listener.onFileChosen(new File(file.path)));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }
}
