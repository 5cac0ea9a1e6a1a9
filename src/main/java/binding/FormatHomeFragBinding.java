/*
 * Inflates v2_format_home_frag and looks up the Home tab's views once. It groups them as the
 * layout nests them: the quick tools and access button at the top, a Content group for the files
 * area, and inside that a NoFiles group for the empty state.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvonex.docreadermain.R;

/** View binding of v2_format_home_frag (the Home tab). */
public class FormatHomeFragBinding {
    public final View root;
    public final View quickToolsContainer;
    public final View btnAllowAccess;
    public final Content content;

    /**
     * Both nested groups search from the same root view, not a sub-view, so every id must be
     * unique across the whole layout.
     */
    public static class Content {
        public final View filesContainer;
        public final SwipeRefreshLayout swipeRefresh;
        public final View labelsContainer;
        public final RecyclerView rvTabs;
        public final RecyclerView rvLabels;
        public final RecyclerView rvFiles;
        public final TextView txtRecentViewAll;
        public final ImageView ivListView;
        public final ImageView ivGridView;
        public final NoFiles noFilesLayout;

        /**
         * Each field holds null if the layout lacks that id, and no later lookup fills it in.
         */
        Content(View v) {
            filesContainer = v.findViewById(R.id.filesContainer);
            swipeRefresh = v.findViewById(R.id.swipeRefresh);
            labelsContainer = v.findViewById(R.id.labelsContainer);
            rvTabs = v.findViewById(R.id.rvTabs);
            rvLabels = v.findViewById(R.id.rvLabels);
            rvFiles = v.findViewById(R.id.rvFiles);
            txtRecentViewAll = v.findViewById(R.id.txtRecentViewAll);
            ivListView = v.findViewById(R.id.ivListView);
            ivGridView = v.findViewById(R.id.ivGridView);
            noFilesLayout = new NoFiles(v);
        }
    }

    /**
     * The empty-state views shown in place of the list when there are no files.
     */
    public static class NoFiles {
        public final View noFilesContainer;
        public final ImageView noFilesIcon;
        public final TextView txtNoRecordMsg;

        NoFiles(View v) {
            noFilesContainer = v.findViewById(R.id.noFilesContainer);
            noFilesIcon = v.findViewById(R.id.noFilesIcon);
            txtNoRecordMsg = v.findViewById(R.id.txtNoRecordMsg);
        }
    }

    /**
     * Private, so instances only come from inflate, which does the inflating.
     */
    private FormatHomeFragBinding(View root) {
        this.root = root;
        quickToolsContainer = root.findViewById(R.id.quickToolsContainer);
        btnAllowAccess = root.findViewById(R.id.btnAllowAccess);
        content = new Content(root);
    }

    public View getRoot() {
        return root;
    }

    /**
     * With attach true, LayoutInflater.inflate returns the parent itself. root is then the parent,
     * and the lookups search the whole parent.
     */
    public static FormatHomeFragBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new FormatHomeFragBinding(inflater.inflate(R.layout.v2_format_home_frag, parent, attach));
    }
}
