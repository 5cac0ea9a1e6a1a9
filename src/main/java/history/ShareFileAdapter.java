/*
 * A RecyclerView adapter that shows the name of each FileModel in the platform's single-line list
 * item.
 */
package history;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import files.FileModel;

/** The history rows: one name each. */
public class ShareFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<FileModel> items;

    public ShareFileAdapter(ArrayList<FileModel> items) {
        // The list is kept by reference, not copied, so the caller's later changes show once the
        // adapter is notified.
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row;
        // simple_list_item_1's root is a TextView, which is what binding casts itemView to.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position).name);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
