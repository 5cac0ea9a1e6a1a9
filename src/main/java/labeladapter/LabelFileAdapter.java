package labeladapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermainV2.activity.LabelFileListActivity;

import java.util.ArrayList;

import files.FileOpener;
import labels.LabelFile;
import model.FileInfo;
import popup.FilePopupMenu;

/** The files of one label: a tap opens the file, the three dots its menu; isAd rows hold an ad slot. */
public class LabelFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int FILE = 0;
    private static final int AD = 1;
    private final LabelFileListActivity activity;
    private final ArrayList<LabelFile> files;
    public final Callback callback;

    @SuppressWarnings("unchecked")
    public LabelFileAdapter(LabelFileListActivity activity, ArrayList files, Callback callback) {
        this.activity = activity;
        this.files = (ArrayList<LabelFile>) files;
        this.callback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        return files.get(position).isAd ? AD : FILE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == AD ? R.layout.b2_item_ad_slot : R.layout.b2_item_file_row;
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LabelFile file = files.get(position);
        if (file.isAd) return;
        ((TextView) holder.itemView.findViewById(R.id.txtFileName)).setText(file.name);
        ((TextView) holder.itemView.findViewById(R.id.txtFilePath)).setText(file.path);
        holder.itemView.setOnClickListener(v -> FileOpener.open(activity, file.path, "label_file_list"));
        holder.itemView.findViewById(R.id.imvMore).setOnClickListener(v -> {
            FileInfo info = new FileInfo();
            info.name = file.name;
            info.path = file.path;
            new FilePopupMenu(activity, R.layout.v2_menu_file_frag, 0, v, info, null, activity).show();
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public interface Callback {
    }
}
