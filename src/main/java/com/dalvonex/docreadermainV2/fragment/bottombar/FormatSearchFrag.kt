package com.dalvonex.docreadermainV2.fragment.bottombar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase
import com.dalvonex.docreadermain.R
import com.dalvonex.docreadermainV2.fragment.bottombar.helper.DashboardViewHelper
import favorites.FileFavoriteStore
import analytics.AnalyticsLogger
import model.FileInfo
import permissions.PermissionChecker
import ju.FileTypeHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import lj.SearchFragBinding
import adapter.FileListAdapter
import files.FileOpener
import popup.FilePopupMenu
import data.FileData
import data.FileRepository
import yj.BaseFragment
import yj.FilesUpdateHandler
import yj.SearchTextWatcher

class FormatSearchFrag : BaseFragment(), FilePopupMenu.PopupMenuCallback {

    private lateinit var layoutBinding: SearchFragBinding
    val fileDatabase: FileDatabase by lazy { FileDatabase.getRecentDatabase(requireContext()) }

    val filteredFiles = MutableLiveData<List<FileData>>()

    private val TAG = FormatSearchFrag::class.java.name

    var filesAdapter: FileListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        layoutBinding = SearchFragBinding.inflate(inflater)
        return layoutBinding.root
    }


    /**
     * Shows the file list when access is granted, otherwise asks for it.
     */
    override fun onResume() {
        super.onResume()

        if (PermissionChecker.hasPermission(activity)) {
            layoutBinding.contentView.visibility = View.VISIBLE
            layoutBinding.emptyState.placeholderView.visibility = View.GONE
            // The query still shown filters the list again, as typing it did.
            filterFiles(this, layoutBinding.searchEditText.text)
        } else {
            DashboardViewHelper.showPermissionDialog(requireActivity(), this, TAG) // permission required dialog
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AnalyticsLogger.instance().logEvent("event_app_bottom_bar_search_initialized", TAG, "")

        // Two-column grid once the dashboard tabs are initialised, otherwise a single-column list.
        layoutBinding.recyclerView.layoutManager = if (DashboardViewHelper.tabsInitialized) {
            GridLayoutManager(requireContext(), 2)
        } else {
            LinearLayoutManager(requireContext())
        }

        // setText fires the registered text watcher like any typed edit.
        layoutBinding.ivCrossButton.setOnClickListener { layoutBinding.searchEditText.setText("") }
        layoutBinding.searchEditText.addTextChangedListener(SearchTextWatcher(this))
        // Bound to the view lifecycle, so updates stop when the view is destroyed even if the
        // fragment lives on.
        filteredFiles.observe(viewLifecycleOwner, FilesUpdateHandler(this))
    }

    /**
     * Listener that defines the actions to be performed when file-related events occur.
     */
    val onFilesListItemClick: FileListAdapter.FileItemListener = object : FileListAdapter.FileItemListener {

        /**
         * Called when a file item is clicked.
         * It logs the open event for the file's type and opens the clicked file.
         * @param position The position of the clicked item in the RecyclerView.
         */
        override fun onItemClick(position: Int) {
            // position indexes the current filtered list, not the repository list. A new filter
            // result changes which file each position means.
            val fileType = FileTypeHelper.getFileType(filteredFiles.value!![position]?.name)
            AnalyticsLogger.instance().logEvent(
                "event_app_home_file_open_$fileType",
                TAG,
                "file_viewed_$fileType"
            )
            FileOpener.open(
                activity, // Pass the current activity to the Open function
                filteredFiles.value!![position]?.path, // Pass the file path of the clicked item
                "bottom_search_file_pressed"
            )
        }

        /**
         * Called when the menu button of a file item is clicked.
         * This method shows a popup menu with file-related options.
         *
         * @param position The position of the clicked file within the RecyclerView.
         * @param view The View that was clicked, which triggers the popup menu.
         */
        override fun onMenuClick(position: Int, view: View) {
            AnalyticsLogger.instance().logEvent(
                "event_app_home_files_three_dot_pressed",
                "FilesFrag",
                "files_three_dot_tapped"
            )


                FilePopupMenu(
                    activity,
                    R.layout.v2_menu_file_frag,
                    0,
                    view,
                    filteredFiles.value!![position].toFileInfo(),
                    null,
                    this@FormatSearchFrag // Pass the event handler context which implements PopupMenuCallback
                ).show()

        }

        override fun onMultiSelectChanged(b: Boolean) {}

        override fun onFavClicked(filesData: FileData) {
            val isFavorite: Boolean = filesData.isFavorite
            val path = filesData.path
            val name = filesData.name

            // The current isFavorite flag decides the direction, so each tap toggles it. Adding
            // needs the favourites tab label, removing does not.
            if (!isFavorite) {
                // fileDatabase opens the database on the first favourite tap.
                val store = FileFavoriteStore(fileDatabase)
                store.addFavorite(
                    DashboardViewHelper.favoritesTabLabel,
                    FileInfo().apply {
                        this.name = name
                        this.path = path
                    }
                )
            } else {
                val store = FileFavoriteStore(fileDatabase)
                store.removeFavorite(FileInfo().apply {
                    this.name = name
                    this.path = path
                })
            }

            // The refresh waits 150 ms after the favourite write. It runs in the fragment's
            // lifecycleScope, so it is cancelled if the fragment is destroyed first.
            lifecycleScope.launch {
                delay(150L)
                FileRepository.refresh(requireActivity(), null)
            }
        }
    }

    override fun onDataCleared() {}
    override fun onMenuActionDone(refresh: Boolean) {}

    companion object {
        const val UNSET_POSITION = 0
        fun filterFiles(
            frag: FormatSearchFrag,
            searchText: CharSequence?
        ) {
            // A null or blank query shows the whole repository list and hides the clear button.
            // INVISIBLE keeps its space, so the field does not shift.
            if (searchText.isNullOrBlank()) {
                frag.filteredFiles.value = FileRepository.files.value
                frag.layoutBinding.ivCrossButton.visibility = View.INVISIBLE
                return
            }
            frag.layoutBinding.ivCrossButton.visibility = View.VISIBLE
            // Case-insensitive substring match on the name only, so "rep" matches "Report.pdf" and
            // "PREP.docx" but never matches on path.
            val filteredList = FileRepository.files.value.filter { it.name.contains(searchText, ignoreCase = true) }
            // Set directly rather than posted, so this must run on the main thread. layoutBinding
            // must already be inflated.
            frag.filteredFiles.value = filteredList.toMutableList()
        }
    }
}
