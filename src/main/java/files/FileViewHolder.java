/*
 * A RecyclerView holder that looks up the row's name, size, icon, layout and menu views once.
 * Binding then reuses these references each time the row is recycled.
 */
package files;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.a1officecloudmodule.R;

/** One row of layout cloud_item_file. */
public class FileViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameText;
    public final TextView sizeText;
    public final ImageView iconView;
    public final View fileLayout;
    public final View menuButton;

    public FileViewHolder(View view) {
        super(view);
        nameText = view.findViewById(R.id.file_name);
        sizeText = view.findViewById(R.id.file_size);
        iconView = view.findViewById(R.id.file_icon);
        fileLayout = view.findViewById(R.id.file_layout);
        menuButton = view.findViewById(R.id.file_menu);
    }
}
