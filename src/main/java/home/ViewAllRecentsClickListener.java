/*
 * A click handler held by a DocsFragment that starts RecentsActivity with an explicit intent from
 * the fragment's host activity.
 */
package home;

import android.content.Intent;
import android.view.View;

import com.dalvonex.docreadermain.app.ui.main.DocsFragment;
import com.dalvonex.docreadermain.app.ui.main.RecentsActivity;

/** "View all" beside the home recents opens the recents grid. */
public class ViewAllRecentsClickListener implements View.OnClickListener {
    private final DocsFragment fragment;

    public ViewAllRecentsClickListener(DocsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Unlike the storage card listener, this sets no action and no extras, so RecentsActivity
        // decides what to show.
        fragment.startActivity(new Intent(fragment.getActivity(), RecentsActivity.class));
    }
}
