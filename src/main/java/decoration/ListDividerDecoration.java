/*
 * A divider decoration fixed to vertical orientation, drawing the theme's list divider between
 * rows.
 */
package decoration;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/** A thin line between the rows of a vertical file list. */
public class ListDividerDecoration extends DividerItemDecoration {
    public ListDividerDecoration(Context context) {
        super(context, VERTICAL);
    }
}
