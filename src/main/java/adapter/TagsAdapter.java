/*
 * RecyclerView adapter over FileTag entries using item_file, showing each tag's name and count. A
 * tap starts ViewTaggedFilesActivity with the tag's name, its id and the current dark-mode flag as
 * extras.
 */
package adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ViewTaggedFilesActivity;
import com.selrivio.ads_module.CommonsMultiDexApplication;

import java.util.List;

import tags.FileTag;

/** The home preview of tags; a tap opens the tag's files. */
public class TagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final List<FileTag> tags;

    /**
     * Takes a raw List, which must hold only FileTag items because each one is read as a FileTag
     * when bound.
     */
    public TagsAdapter(Activity activity, List tags) {
        this.activity = activity;
        this.tags = tags;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_file, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FileTag tag = tags.get(position);
        ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(tag.name);
        ((TextView) holder.itemView.findViewById(R.id.item_subtitle)).setText(String.valueOf(tag.count));
        holder.itemView.setOnClickListener(v -> activity.startActivity(new Intent(activity, ViewTaggedFilesActivity.class)
                .putExtra("tagName", tag.name).putExtra("tagId", tag.id).putExtra("isDark", CommonsMultiDexApplication.darkMode)));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }
}
