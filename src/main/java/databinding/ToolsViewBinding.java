/*
 * A plain view binding of the tools screen. `inflate` builds the detached tree, the private
 * constructor keeps the progress bar found by id, and `getRoot` returns the tree for the caller to
 * attach.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.dalvonex.docreadermain.R;

/** View binding of layout activity_tools_view. */
public final class ToolsViewBinding {
    public final View root;
    public final View progressBar;

    private ToolsViewBinding(View root) {
        this.root = root;
        this.progressBar = root.findViewById(R.id.progressBar);
    }

    public static ToolsViewBinding inflate(LayoutInflater inflater) {
        return new ToolsViewBinding(inflater.inflate(R.layout.activity_tools_view, null, false));
    }

    public View getRoot() {
        return root;
    }
}
