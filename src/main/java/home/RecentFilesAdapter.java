/*
 * A RecyclerView adapter over RecentFilesStore.RecentFile entries. The column count fixed at
 * construction decides whether every row inflates the grid cell or the list row. Each bound row
 * shows the title and the path, picks an icon from the type that DocReaderApplication.typeOf gives
 * for the title, and on a tap hands the path and title to ActivityFileList.openFile with the
 * stored activity.
 */
package home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ActivityFileList;
import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.dalvonex.docreadermain.app.RecentFilesStore;

import java.util.List;

/** Rows (or grid cells, by column count) of documents; a tap opens the document. */
public class RecentFilesAdapter extends RecyclerView.Adapter<RecentFilesAdapter.Holder> {
    public final List<RecentFilesStore.RecentFile> items;
    public final Activity activity;
    public final int columns;
    public final String mode;

    public RecentFilesAdapter(List<RecentFilesStore.RecentFile> items, Activity activity, int columns, String mode) {
        this.items = items;
        this.activity = activity;
        this.columns = columns;
        this.mode = mode;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same layout because columns never changes: columns = 3 gives
        // item_grid, while 1 or 0 gives item_file.
        int layout = columns > 1 ? R.layout.item_grid : R.layout.item_file;
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final RecentFilesStore.RecentFile file = items.get(position);
        holder.title.setText(file.title);
        holder.subtitle.setText(file.path);
        // The type comes from the title, not the path, so the icon follows the displayed name's
        // extension.
        String type = DocReaderApplication.typeOf(file.title);
        // Types are compared as dotted strings; anything other than .pdf, .doc, .xls, .ppt or
        // .txt, null included, gets the html icon because equals on a literal is false for null.
        holder.icon.setImageResource(".pdf".equals(type) ? R.drawable.pdf_96 : ".doc".equals(type) ? R.drawable.docx_96
                : ".xls".equals(type) ? R.drawable.xls_96 : ".ppt".equals(type) ? R.drawable.ppt_96
                : ".txt".equals(type) ? R.drawable.txt_96 : R.drawable.html_96);
        // The lambda captures this position's file, so a recycled holder gets a fresh listener for
        // its new entry on each bind.
        holder.itemView.setOnClickListener(v -> ActivityFileList.openFile(activity, file.path, file.title));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the three child views once per inflated view; both item_grid and item_file need
     * views with ids item_icon, item_title and item_subtitle, or the matching field stays null and
     * binding fails.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView subtitle;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.item_icon);
            title = view.findViewById(R.id.item_title);
            subtitle = view.findViewById(R.id.item_subtitle);
        }
    }
}
