/*
 * A click handler held by a DocsFragment; a click starts ActivityFileList from the fragment's
 * activity with the show_files action and a type extra of all.
 */
package home;

import android.content.Intent;
import android.view.View;

import com.dalvonex.docreadermain.app.ActivityFileList;
import com.dalvonex.docreadermain.app.ui.main.DocsFragment;

/** The storage card on home lists every document on the storage. */
public class StorageCardClickListener implements View.OnClickListener {
    private final DocsFragment fragment;

    public StorageCardClickListener(DocsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // These are the same action and type key that EditLauncher sends, except that EditLauncher
        // passes one extension where this passes all.
        fragment.startActivity(new Intent(fragment.getActivity(), ActivityFileList.class)
                .setAction("show_files").putExtra("type", "all"));
    }
}
