/*
 * Hand-written binding: bind wraps an already inflated root and looks up the tools RecyclerView
 * once, so callers keep the field instead of repeating findViewById.
 */
package com.dalvonex.docreadermain.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.docreadermain.R;

/** View binding of fragment_all_tools (the Tools tab). */
public class FragmentAllToolsBinding {
    public final View root;
    public final RecyclerView rvToolsList;

    private FragmentAllToolsBinding(View root) {
        this.root = root;
        // findViewById returns null rather than throwing when the layout lacks this id.
        rvToolsList = root.findViewById(R.id.rvToolsList);
    }

    public View getRoot() {
        return root;
    }

    public static FragmentAllToolsBinding bind(View view) {
        return new FragmentAllToolsBinding(view);
    }
}
