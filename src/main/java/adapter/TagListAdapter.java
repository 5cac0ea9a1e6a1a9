/*
 * RecyclerView adapter over TagItem rows with two view types. Type 1 is an ad row, which inflates
 * section_native_banner and asks AdManager to fill it. Type 0 is a tag row, which uses item_file
 * and shows the tag's name and file count. With a TagActionListener the row's edit button calls
 * editTag. Without one, a row tap starts the label file list with a Label built from the tag.
 */
package adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermainV2.activity.LabelFileListActivity;

import java.util.List;

import ads.AdManager;
import helper.TagActionListener;
import labels.Label;
import model.TagItem;

/**
 * Tag rows with their file counts (ad rows get an ad slot). Without a listener a tap opens the tag's files;
 * with one (the manage screen) the row's edit button renames the tag.
 */
public class TagListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final List<TagItem> tags;
    private final TagActionListener listener;

    public TagListAdapter(Activity activity, List<TagItem> tags) {
        this(activity, tags, null);
    }

    public TagListAdapter(Activity activity, List<TagItem> tags, TagActionListener listener) {
        this.activity = activity;
        this.tags = tags;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type follows isAd so onCreateViewHolder can pick the matching layout, and
        // holders are never recycled across the two kinds.
        return tags.get(position).isAd ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == 1 ? LayoutInflater.from(activity).inflate(R.layout.section_native_banner, parent, false)
                : LayoutInflater.from(activity).inflate(R.layout.item_file, parent, false);
        // An anonymous holder is enough because the views are looked up by id at bind time.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TagItem tag = tags.get(position);
        View row = holder.itemView;
        if (tag.isAd) {
            // Ad rows stop here and get no text or click handlers.
            AdManager.loadNativeBanner(0, activity, row.findViewById(R.id.rootAdView));
            return;
        }
        ((TextView) row.findViewById(R.id.item_title)).setText(tag.name);
        ((TextView) row.findViewById(R.id.item_subtitle)).setText(String.valueOf(tag.fileCount));
        View edit = row.findViewById(R.id.item_action);
        if (listener != null) {
            edit.setVisibility(View.VISIBLE);
            edit.setOnClickListener(v -> listener.editTag(tag.name, tag.id));
            // With a listener, only the edit button responds; the row itself has no click handler.
            row.setOnClickListener(null);
        } else {
            edit.setVisibility(View.GONE);
            row.setOnClickListener(v -> activity.startActivity(new Intent(activity, LabelFileListActivity.class)
                    .putExtra("data", new Label((int) tag.id, tag.name, tag.color))));
        }
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }
}
