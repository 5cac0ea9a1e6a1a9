/*
 * Calls for a full rebind of the shortcut grid whenever its view is laid out at a new width.
 */
package filetype;

import android.view.View;

import com.dalvonex.docreadermainV2.fragment.bottombar.FormatFilesFrag;

import tools.ShortcutGridAdapter;

/** Redraws the Files tab's shortcut grid when its width changes (the cells are sized from it). */
public class ToolLayoutListener implements View.OnLayoutChangeListener {
    private final ShortcutGridAdapter adapter;

    public ToolLayoutListener(FormatFilesFrag frag, ShortcutGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only the width is compared, so a height change alone is ignored. The rebind is posted so
        // that it runs after the current layout pass, not inside it.
        if (right - left != oldRight - oldLeft) v.post(adapter::notifyDataSetChanged);
    }
}
