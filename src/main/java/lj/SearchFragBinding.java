/*
 * A hand-written binding for the search tab. inflate creates the view tree without a parent, and
 * the constructor looks up each child once. EmptyState wraps only placeholderView and searches
 * from the same root as everything else.
 */
package lj;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.docreadermain.R;

/** View binding of v2_search_frag (the Search tab). */
public class SearchFragBinding {
    public final View root;
    public final View contentView;
    public final EmptyState emptyState;
    public final RecyclerView recyclerView;
    public final View ivCrossButton;
    public final EditText searchEditText;

    public static class EmptyState {
        public final View placeholderView;

        EmptyState(View v) {
            placeholderView = v.findViewById(R.id.placeholderView);
        }
    }

    private SearchFragBinding(View root) {
        this.root = root;
        contentView = root.findViewById(R.id.contentView);
        // Passes the root, not a sub-view, so placeholderView is found anywhere in the layout, and
        // its id must be unique there.
        emptyState = new EmptyState(root);
        recyclerView = root.findViewById(R.id.recyclerView);
        ivCrossButton = root.findViewById(R.id.ivCrossButton);
        searchEditText = root.findViewById(R.id.searchEditText);
    }

    public View getRoot() {
        return root;
    }

    public static SearchFragBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the caller must attach the returned root, for example by
        // returning it from onCreateView.
        return new SearchFragBinding(inflater.inflate(R.layout.v2_search_frag, null, false));
    }
}
