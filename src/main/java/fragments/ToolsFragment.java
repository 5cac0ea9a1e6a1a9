/*
 * Shows the tools as title and description rows. The static fields let a host activity take over
 * loading and opening. When listener is set and this fragment is the registered instance, the host
 * loads the tools and handles taps. Otherwise the fragment loads ToolRepository itself and opens
 * the tools screen. Either way, toolInstances is the shared source list, and refresh() copies it
 * into the adapter's items.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermainV2.model.pdfTools.ToolInstance;
import com.dalvonex.docreadermainV2.utilities.pdfTools.ToolRepository;

import java.util.ArrayList;
import java.util.List;

import callbacks.ToolsCallback;
import model.FileInfo;

/** The list of tools; the host loads them and opens the one tapped (without a host, the tools screen opens). */
public class ToolsFragment extends Fragment {
    /**
     * Static and shared by every ToolsFragment; only the fragment equal to instance uses listener.
     */
    public static ToolsFragment instance;
    public static ArrayList<FileInfo> fileInfos;
    public static ToolsCallback listener;
    /**
     * The last loaded tools; refresh() copies from here, so assign this list before calling
     * refresh(items).
     */
    public static List<ToolInstance> toolInstances;

    /**
     * The adapter's backing list; it is replaced only through refresh().
     */
    public final List<ToolInstance> items = new ArrayList<>();
    private RecyclerView.Adapter<?> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_file_list, container, false);
        RecyclerView list = root.findViewById(R.id.list_files);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_file, parent, false)) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final ToolInstance tool = items.get(position);
                ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(tool.name);
                ((TextView) holder.itemView.findViewById(R.id.item_subtitle)).setText(tool.getToolDescription());
                // The tool is captured per bind, so each tap opens the tool of the row that was
                // bound.
                holder.itemView.setOnClickListener(v -> open(tool));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        list.setAdapter(adapter);
        // The host path needs both a listener and this exact fragment registered; a second
        // ToolsFragment loads on its own.
        if (listener != null && instance == this) {
            listener.loadTools("tools");
        } else {
            // Loads synchronously here, then shows whatever ToolRepository.tools holds at that
            // moment.
            ToolRepository.getInstance().load("tools");
            toolInstances = ToolRepository.getInstance().tools;
            refresh(items);
        }
        return root;
    }

    private void open(ToolInstance tool) {
        if (listener != null && instance == this) {
            listener.openTool(tool);
        } else {
            // Without a host, any tap opens the same tools screen by class name, whichever tool
            // was tapped.
            startActivity(new Intent().setClassName(requireContext(), "com.dalvonex.docreadermain.app.ui.main.ToolsActivity"));
        }
    }

    /** Shows the loaded tools ({@link #toolInstances}) in the given list. */
    public void refresh(List<ToolInstance> shown) {
        // The given list is cleared first, so a null toolInstances leaves it empty rather than
        // stale.
        shown.clear();
        if (toolInstances != null) shown.addAll(toolInstances);
        // Before onCreateView the adapter is null, so only the list is filled; the rows appear
        // when the adapter is set.
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
