/*
 * Observes the Search tab's filtered file list and redraws the fragment's RecyclerView and
 * placeholder on each change. Constructing it starts a full file load when nothing is loaded yet
 * and the permission is held. The load's callback copies FileRepository.files into
 * frag.filteredFiles, which feeds back into onChanged.
 */
package yj

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import adapter.FileListAdapter
import com.dalvonex.docreadermain.R
import com.dalvonex.docreadermainV2.fragment.bottombar.FormatSearchFrag
import com.dalvonex.docreadermainV2.fragment.bottombar.helper.DashboardViewHelper
import data.FileData
import data.FileRepository
import permissions.PermissionChecker

/**
 * Shows the Search tab's filtered files; loads the device's files first when no tab has yet.
 */
class FilesUpdateHandler(private val frag: FormatSearchFrag) : Observer<List<FileData>?> {
    init {
        val activity = frag.requireActivity()
        if (FileRepository.allFiles.value == null && PermissionChecker.hasPermission(activity)) {
            FileRepository.loadAllFiles(activity) { frag.filteredFiles.value = FileRepository.files.value }
        }
    }

    override fun onChanged(value: List<FileData>?) {
        // A null list is shown as empty.
        val files = value ?: emptyList()
        // A change that arrives while the fragment has no view is dropped.
        val root = frag.view ?: return
        val list = root.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = frag.filesAdapter
        // The first change creates and installs the adapter; later changes swap its items and
        // redraw all rows.
        if (adapter == null) {
            frag.filesAdapter = FileListAdapter(true, DashboardViewHelper.tabsInitialized, files, frag.onFilesListItemClick)
            list.adapter = frag.filesAdapter
        } else {
            adapter.setItems(files)
            adapter.notifyDataSetChanged()
        }
        // Exactly one of the placeholder and the list is visible.
        root.findViewById<View>(R.id.placeholderView).visibility = if (files.isEmpty()) View.VISIBLE else View.GONE
        list.visibility = if (files.isEmpty()) View.GONE else View.VISIBLE
    }
}
