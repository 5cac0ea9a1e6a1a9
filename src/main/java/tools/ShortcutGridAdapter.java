/*
 * Fills a grid of text cells from allTools and opens a screen on tap, chosen by the item's name.
 * Callers fill allTools themselves and then notify the adapter.
 */
package tools;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ui.main.FoldersActivity;
import com.dalvonex.docreadermain.app.ui.main.ToolsActivity;
import com.dalvonex.docreadermainV2.activity.DocumentActivity;

import java.util.ArrayList;

import filetype.ToolClickCallback;

/** The Files tab's shortcut grid: Documents, Tags, Folders, Tools and Cloud. */
public class ShortcutGridAdapter extends BaseAdapter {
    /**
     * Started by class name, so startActivity throws if that activity is not declared in the app.
     */
    public static final String CLOUD_SCREEN = "com.dalvonex.a1officecloudmodule.firebasetest.CloudLoginActivity";

    private final Activity activity;
    public ArrayList<ToolItem> allTools = new ArrayList<>();

    public ShortcutGridAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return allTools.size();
    }

    @Override
    public Object getItem(int position) {
        return allTools.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflated layout's root must be a TextView. A recycled cell is reused and rebound.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.v2_item_control, parent, false));
        ToolItem item = allTools.get(position);
        view.setText(item.name);
        // Set on every bind so that a recycled cell opens its current item, not an earlier one.
        view.setOnClickListener(v -> activity.startActivity(intentFor(item.name)));
        return view;
    }

    Intent intentFor(String name) {
        // Matches exactly and case-sensitively. Any other name, "Cloud" among them, opens the
        // cloud screen, and a null name throws.
        switch (name) {
            case "Documents":
                return new Intent(activity, DocumentActivity.class).putExtra("title", "All Documents");
            case "Tags":
                return new Intent().setClassName(activity, ToolClickCallback.LABELS_SCREEN);
            case "Folders":
                return new Intent(activity, FoldersActivity.class);
            case "Tools":
                return new Intent(activity, ToolsActivity.class);
            default:
                return new Intent().setClassName(activity, CLOUD_SCREEN);
        }
    }
}
