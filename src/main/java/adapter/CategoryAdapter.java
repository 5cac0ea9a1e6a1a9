/*
 * Grid adapter over a public, mutable list of CategoryItem that callers fill directly and must
 * notify the adapter about themselves. Each cell shows the icon, the title and the count. A tap
 * starts the file list screen with action "show_files" and the item's type as the "type" extra.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ActivityFileList;

import java.util.ArrayList;

/** The home category grid; a tap lists the files of that type. */
public class CategoryAdapter extends BaseAdapter {
    public ArrayList<CategoryItem> items = new ArrayList<>();
    private final Context context;

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    @Override public int getCount() { return items.size(); }
    @Override public Object getItem(int position) { return items.get(position); }
    @Override public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Reuses the recycled cell when one is given and inflates item_grid only when there is
        // none.
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false);
        final CategoryItem item = items.get(position);
        ((ImageView) view.findViewById(R.id.item_icon)).setImageDrawable(item.icon);
        ((TextView) view.findViewById(R.id.item_title)).setText(item.title);
        ((TextView) view.findViewById(R.id.item_subtitle)).setText(String.valueOf(item.count));
        view.setOnClickListener(v -> {
            Intent intent = new Intent(context, ActivityFileList.class).setAction("show_files").putExtra("type", item.type);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, while
            // an Activity context starts it in its own task.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
        return view;
    }
}
