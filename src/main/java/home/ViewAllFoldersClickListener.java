/*
 * A click handler held by a DocsFragment that starts FoldersActivity with an explicit intent built
 * from the fragment's host activity.
 */
package home;

import android.content.Intent;
import android.view.View;

import com.dalvonex.docreadermain.app.ui.main.DocsFragment;
import com.dalvonex.docreadermain.app.ui.main.FoldersActivity;

/** "View all" beside the home folders opens the folders screen. */
public class ViewAllFoldersClickListener implements View.OnClickListener {
    private final DocsFragment fragment;

    public ViewAllFoldersClickListener(DocsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Calling startActivity on the fragment sends the launch through its host, so the listener
        // needs no activity reference of its own.
        fragment.startActivity(new Intent(fragment.getActivity(), FoldersActivity.class));
    }
}
