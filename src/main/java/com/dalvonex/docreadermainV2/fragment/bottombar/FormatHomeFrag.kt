/*
 * Drives the home screen's file list. A row of bottom tabs (all, recent, favorites) picks a source
 * list from FileRepository, and on the all tab a second row of file-type labels narrows that list
 * by extension. refreshFiles copies the chosen list into the files field, which the adapter and
 * the item click handlers both index into, and then shows either the list or an empty message.
 * Pull-to-refresh, the popup menu's success callback and favorite toggles reload the matching
 * repository list and call refreshFiles(true) from the load callback. onResume gates the screen on
 * storage permission, and the list/grid choice lives in DashboardViewHelper.tabsInitialized, which
 * showFileAdapter applies.
 */
package com.dalvonex.docreadermainV2.fragment.bottombar

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.selrivio.ads_module.language.SelectLanguageActivity
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase
import com.dalvonex.docreadermain.R
import com.dalvonex.docreadermainV2.activity.DocumentActivity
import com.dalvonex.docreadermainV2.activity.FormatDashboardActivity
import com.dalvonex.docreadermainV2.fragment.bottombar.helper.DashboardViewHelper
import com.dalvonex.docreadermainV2.fragment.bottombar.helper.DashboardViewHelper.bottomTabs
import favorites.FileFavoriteStore
import analytics.AnalyticsLogger
import model.FileInfo
import permissions.PermissionChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import binding.FormatHomeFragBinding
import ads.AdManager
import adapter.DashboardTagAdapter
import adapter.FileListAdapter
import popup.FilePopupMenu
import data.FileData
import data.FileRepository
import quicktools.QuickToolsFragment
import base.BaseHomeFragment
import extensions.ViewExtensions
import crash.CrashReporter
import checker.ShowDashboardChecker

/**
 * The fragment is its own click listener for the allow-access button and its own swipe-refresh
 * listener; onViewCreated registers both.
 */
class FormatHomeFrag : BaseHomeFragment(), View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Built by showFileAdapter and rebuilt on every list/grid switch; showFileList reuses it and
     * pushes the current files into it.
     */
    private var fileAdapter: FileListAdapter?=null
    /**
     * Adapter for the bottom tab row, built on the first permitted onResume and only notified on
     * later ones.
     */
    private  var recentAdapter: DashboardTagAdapter?=null
    /**
     * Adapter for the file-type label row, built once by setupLabelList.
     */
    private var labelAdapter: DashboardTagAdapter?=null
    /**
     * The list currently on screen. Item clicks and three-dot clicks index into it by position, so
     * it must match what the adapter was last given.
     */
    private var files: List<FileData> = emptyList()
    /**
     * Assigned in onCreateView; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var layoutBinding: FormatHomeFragBinding

    private val TAG = FormatHomeFrag::class.java.name
    /**
     * Recomputed on every onResume. When true, the quick tools are added and the file adapter
     * receives false as its first argument.
     */
    private var fromDashboard = false
    private var loaded:Boolean=false
    /**
     * Resolved on the first favorite toggle; requireContext throws if the fragment is detached at
     * that moment.
     */
    private val fileDatabase: FileDatabase by lazy { FileDatabase.getRecentDatabase(requireContext()) }


    /**
     * Shows the list area with the spinner running; showFileList and showEmptyMessage are what
     * stop it.
     */
    override fun showLoading() {
        super.showLoading();
        layoutBinding.content.filesContainer.visibility = View.VISIBLE
        layoutBinding.content.swipeRefresh.isRefreshing = true
        layoutBinding.quickToolsContainer.visibility = View.VISIBLE
    }
  /**
   * Handles taps on the bottom tab row. It marks the tapped index selected and redraws the row so
   * the highlight moves. It then shows or hides the label row for the new tab, and refreshFiles
   * fills the list.
   */
  private val tagFilterListener: DashboardTagAdapter.TagClickListener =
        object : DashboardTagAdapter.TagClickListener {
            override fun onTagClick(index: Int) {
                DashboardViewHelper.selectTab(bottomTabs,index)
                Log.d(TAG,DashboardViewHelper.getSelectedTabId(bottomTabs))
                recentAdapter?.notifyDataSetChanged()
                when (DashboardViewHelper.getSelectedTabId(bottomTabs)) {

                    DashboardViewHelper.allTabLabel -> {
                        layoutBinding.content.labelsContainer.visibility = View.VISIBLE
                        setupLabelList()
                    }

                    DashboardViewHelper.recentTabLabel -> {
                        layoutBinding.content.labelsContainer.visibility = View.GONE
                    }

                    DashboardViewHelper.favoritesTabLabel -> {
                        layoutBinding.content.labelsContainer.visibility = View.GONE

                        // This reload passes no completion callback, so refreshFiles(true) below
                        // reads whatever FileRepository.favoriteFiles holds at that moment.
                        FileRepository.loadFavoriteFiles(requireActivity(),null)
                    }
                }

                refreshFiles(true)
            }

        }


    /**
     * Picks the source list for the selected bottom tab, stores it in files and, when doc is true,
     * hands it to the adapter through showFileList. When doc is false, files is still replaced and
     * the empty message can still appear, but the adapter is left untouched. An unknown tab id
     * goes straight to the empty message.
     */
    fun refreshFiles(doc: Boolean) {
        when (DashboardViewHelper.getSelectedTabId(bottomTabs)) {
            DashboardViewHelper.allTabLabel -> {
                layoutBinding.content.labelsContainer.visibility = View.VISIBLE
                // Current repository value, which may be null before the first load completes.
                var allFiless: List<FileData>? = FileRepository.allFiles.value
                // selectTabId is the selected file-type label; a label with no branch below leaves
                // the list unfiltered.
                val selectTabId = DashboardViewHelper.getSelectedTabId(DashboardViewHelper.fileTypeItems)
                Log.d(TAG,"filesArrayListSize doctag "+" "+selectTabId)
                // Narrow the full file list down to the selected file type label
                when(selectTabId){
                    // Matching is by exact extension string. For example, with the word label
                    // selected, a.docx, b.doc and c.DOCX reduce to just a.docx.
                    DashboardViewHelper.wordTabLabel ->{
                        allFiless=allFiless?.filter {
                            it.extension== ".docx"
                        }
                    }
                    DashboardViewHelper.xlsTabLabel ->{
                        allFiless=allFiless?.filter {
                            it.extension== ".xlsx"
                        }
                    }
                    DashboardViewHelper.pptTabLabel ->{
                        allFiless=allFiless?.filter {
                            it.extension== ".ppt" || it.extension== ".pptx"
                        }
                    }
                    DashboardViewHelper.textTabLabel ->{
                        allFiless=allFiless?.filter {
                            it.extension== ".txt"
                        }
                    }
                    DashboardViewHelper.pdfTabLabel ->{
                        allFiless=allFiless?.filter {
                            it.extension== ".pdf"
                        }
                    }
                    DashboardViewHelper.htmlTabLabel ->{
                        allFiless=allFiless?.filter {
                            it.extension== ".html"
                        }
                    }

                }

                Log.d(TAG,"filesArrayListSize doclist "+" "+allFiless?.size)
                // A null result leaves files holding the previous tab's list; the check below
                // still shows the empty message for null.
                allFiless?.let {
                    files=it
                }
                 if (allFiless==null || allFiless?.size==0) {
                    showEmptyMessage(DashboardViewHelper.getSelectedTabId(bottomTabs))
                } else {
                    if (doc) {
                        showFileList()
                    }


                }
                // Called on every all-tab refresh so the label row is redrawn with the current
                // selection.
                setupLabelList()

            }

            DashboardViewHelper.recentTabLabel -> {
                layoutBinding.content.labelsContainer.visibility = View.GONE
                // Recent and favorites are shown unfiltered; the label row applies only to the all
                // tab.
                files = FileRepository.recentFiles.value
                if (doc) {
                    showFileList()
                }
            }

            DashboardViewHelper.favoritesTabLabel -> {
                layoutBinding.content.labelsContainer.visibility = View.GONE
                files = FileRepository.favoriteFiles.value
                if (doc) {
                    showFileList()
                }
            }

            else -> {
                showEmptyMessage(DashboardViewHelper.getSelectedTabId(bottomTabs))
            }
        }

        // For recent and favorites, this is the only empty check. It runs after showFileList and
        // overrides its visibility changes, hiding the list again and showing the message.
        if (files.isEmpty()) {
            showEmptyMessage(DashboardViewHelper.getSelectedTabId(bottomTabs))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent; the fragment manager attaches the returned root.
        layoutBinding =
            FormatHomeFragBinding.inflate(inflater, null, false)
        return layoutBinding.root
    }


    override fun onResume() {
        super.onResume()

        // Taken from whichever activity AdManager reports as current when this resume happens.
        val currentActivity = AdManager.currentActivity
        this.fromDashboard = currentActivity is FormatDashboardActivity || currentActivity is SelectLanguageActivity
        Log.d("Permission Dialog","checkPermission: FHF called")
        if (PermissionChecker.hasPermission(activity)) {
            Log.d("Permission Dialog","checkPermission: FHF called permission given")
            layoutBinding.btnAllowAccess.visibility = View.GONE

            if (fromDashboard) {

                try {
                    // replace rather than add keeps a single QuickToolsFragment in the container
                    // across repeated resumes.
                    if (activity != null && AdManager.currentActivity !is DocumentActivity) {
                        val t=childFragmentManager.beginTransaction()
                        t.replace(R.id.flQuickToolsContainer,QuickToolsFragment())
                        t.commit()
                        layoutBinding.quickToolsContainer.visibility=View.VISIBLE
                    }else{
                        layoutBinding.quickToolsContainer.visibility=View.GONE
                    }


                } catch (e: Exception) {
                    CrashReporter.getInstance().log(e.message!!)
                    e.printStackTrace()
                }
            }

            val content = layoutBinding.content
            if (this.recentAdapter != null) {
                recentAdapter!!.notifyDataSetChanged()
            } else {
                recentAdapter =
                    DashboardTagAdapter(this.requireContext(), 0,DashboardViewHelper.bottomTabs,  tagFilterListener)
            }
            // Orientation 0 is LinearLayoutManager.HORIZONTAL, giving a sideways scrolling tab
            // row.
            content.rvTabs.layoutManager = LinearLayoutManager(activity, 0, false)
            content.rvTabs.adapter = recentAdapter
        } else {
            Log.d("Permission Dialog","checkPermission: FHF called no permission")

            // Without permission, the dialog is shown on every resume, and only the allow-access
            // button stays visible.
            DashboardViewHelper.showPermissionDialog(requireActivity(), this, TAG)
            layoutBinding.content.filesContainer.visibility = View.GONE
            layoutBinding.quickToolsContainer.visibility = View.GONE
            layoutBinding.btnAllowAccess.visibility = View.VISIBLE
            AnalyticsLogger.getInstance().logEvent("event_app_allow_access_screen_loaded", TAG, "allow access displayed")
        }
        // Runs on an IO coroutine of the fragment's lifecycle and only ever sets intentChecked to
        // true, once per process at most. The flag is set when the activity came from the language
        // screen, or when its intent action does not start with "open_file" (compared ignoring
        // case). The activity is taken here, while the fragment is attached.
        val hostActivity = requireActivity()
        lifecycleScope.launch(Dispatchers.IO) {
            if (
                ShowDashboardChecker.shouldShow(
                    hostActivity
                ) && !DashboardViewHelper.intentChecked
            ) {
                if (hostActivity.intent.getBooleanExtra("IS_COMING_FROM_LANGUAGE",false) || (hostActivity.intent!=null && hostActivity.intent.action!=null && !hostActivity.intent.action!!.startsWith("open_file",true))){
                    DashboardViewHelper.intentChecked = true

            }


            }
        }

    }

    /**
     * Starts the three repository observers and registers the click handlers, once per view
     * creation.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AnalyticsLogger.getInstance()
            .logEvent("event_app_bottom_bar_home_initialized", TAG, "")
        // One coroutine per source. Each is cancelled with the view's lifecycle scope.
        viewLifecycleOwner.lifecycleScope.launch { observeAllFiles(this@FormatHomeFrag) }
        viewLifecycleOwner.lifecycleScope.launch { observeRecentFiles(this@FormatHomeFrag) }
        viewLifecycleOwner.lifecycleScope.launch { observeFavoriteFiles(this@FormatHomeFrag) }
        layoutBinding.content.swipeRefresh.setOnRefreshListener(this)
        layoutBinding.btnAllowAccess.setOnClickListener(this)
        // The empty list's "start by adding files" prompt chooses a file.
        layoutBinding.content.noFilesLayout.noFilesContainer.setOnClickListener {
            (activity as? FormatDashboardActivity)?.openFilePicker()
        }
        AdManager.attachClick(
            layoutBinding.content.txtRecentViewAll,
            true,
            true,
            "viewAllFiles",
            viewAllListener(this)
        )
        // Switch the file list to the linear layout
        layoutBinding.content.ivListView.setOnClickListener {
            // tabsInitialized acts as the grid flag: false means list and true means grid.
            // showFileAdapter reads it to choose the layout manager and the icon tints.
            DashboardViewHelper.tabsInitialized = false
            showFileAdapter()
        }
        // Switch the file list to the grid layout
        layoutBinding.content.ivGridView.setOnClickListener {
            DashboardViewHelper.tabsInitialized = true
            showFileAdapter()
        }

    }

    /**
     * Reloads only the selected tab's repository list. The load callback stops the spinner and
     * re-runs refreshFiles, so the new data is shown only after the load reports back.
     */
    override fun onRefresh() {
        when (DashboardViewHelper.getSelectedTabId(bottomTabs)) {
            DashboardViewHelper.allTabLabel -> {
                FileRepository.loadAllFiles(this.requireActivity()){
                    layoutBinding.content.swipeRefresh.isRefreshing=false

                    refreshFiles(true)
                }
            }

            DashboardViewHelper.recentTabLabel -> {
                FileRepository.loadRecentFiles(this.requireActivity()) {
                         layoutBinding.content.swipeRefresh.isRefreshing=false

                        refreshFiles(true)
                }
            }

            DashboardViewHelper.favoritesTabLabel -> {
                FileRepository.loadFavoriteFiles(this.requireActivity()) {
                        layoutBinding.content.swipeRefresh.isRefreshing=false

                        refreshFiles(true)
                }
            }




        }
    }

    /**
     * Builds the label adapter on the first call (mode 1, over fileTypeItems) and attaches it with
     * a horizontal layout manager. Later calls only notify the adapter and return early, so the
     * layout manager and adapter are set once.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setupLabelList() {
        layoutBinding.content.labelsContainer.visibility = View.VISIBLE
        if (this.labelAdapter != null) {
            labelAdapter!!.notifyDataSetChanged()
            return
        } else {
            labelAdapter = DashboardTagAdapter(
                this.requireContext(),
                1,
                DashboardViewHelper.fileTypeItems,
                labelFilterListener
            )
        }
        layoutBinding.content.rvLabels.layoutManager = LinearLayoutManager(activity, 0, false)
        layoutBinding.content.rvLabels.adapter = labelAdapter
    }
    /**
     * Reuses the existing adapter by giving it files, or builds a fresh one when none exists. It
     * then makes every list view visible and stops the refresh spinner.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun showFileList() {
        Log.d(TAG, "fileAdapter  " + fileAdapter)
        val adapter: FileListAdapter?
        if (this.fileAdapter != null) {
            adapter = fileAdapter!!
            layoutBinding.content.rvFiles.adapter = adapter
            if (adapter != null) {
                adapter.setItems(files)
            }
            adapter!!.notifyDataSetChanged()
        } else {
            showFileAdapter()
        }

        layoutBinding.content.noFilesLayout.noFilesContainer.visibility = View.GONE
        layoutBinding.content.filesContainer.visibility = View.VISIBLE
        layoutBinding.content.rvTabs.visibility = View.VISIBLE
        layoutBinding.content.swipeRefresh.visibility = View.VISIBLE
        layoutBinding.content.rvFiles.visibility = View.VISIBLE
        layoutBinding.content.swipeRefresh.isRefreshing = false
    }

    /**
     * Hides the list and fills the empty state by tab. Favorites get their own icon. Every other
     * tab, including the all tab, gets the no-recent icon. The text is chosen three ways: recent,
     * favorites, or anything else, which gets the no-labels text. The icon is left unchanged when
     * the fragment has no activity.
     */
    fun showEmptyMessage(tabLabel: String?) {
        layoutBinding.content.rvFiles.visibility = View.GONE
        layoutBinding.content.swipeRefresh.isRefreshing = false
        layoutBinding.content.noFilesLayout.noFilesContainer.visibility = View.VISIBLE
        val imageView: ImageView = layoutBinding.content.noFilesLayout.noFilesIcon
        val textView: TextView = layoutBinding.content.noFilesLayout.txtNoRecordMsg
        if (tabLabel == DashboardViewHelper.favoritesTabLabel) {
            if (activity != null) {
                imageView.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        activity!!.resources,
                        R.drawable.icon_no_fav_available,
                        null
                    )
                )
            }
        } else if (activity != null) {
            imageView.setImageDrawable(
                androidx.core.content.res.ResourcesCompat.getDrawable(
                    activity!!.resources,
                    R.drawable.icon_no_recent_files,
                    null
                )
            )
        }
        // Each lookup falls back to an inline English string only if getString throws; with no
        // activity the safe call yields null and the text becomes null.
        textView.text = if (tabLabel == DashboardViewHelper.recentTabLabel) {
            try {
                activity?.getString(R.string.no_recent_found)
            } catch (e: Exception) {
                " Open any file to Show in Recent "
            }
        } else if (tabLabel == DashboardViewHelper.favoritesTabLabel) {
            try {
                activity?.getString(R.string.no_fav_found)
            } catch (e: Exception) {
                " No files has been Marked as Favourites "
            }
        } else {
            try {
                activity?.getString(R.string.no_labels_found)
            } catch (e: Exception) {
                " There are no files, yet. \\nStart by adding files here. "
            }
        }
    }


    /**
     * Selects the tapped file-type label and re-filters. On the all tab, refreshFiles calls
     * setupLabelList, which notifies this row so the highlight moves.
     */
    private val labelFilterListener: DashboardTagAdapter.TagClickListener =
        object : DashboardTagAdapter.TagClickListener {
            override fun onTagClick(index: Int) {
                DashboardViewHelper.selectTab(DashboardViewHelper.fileTypeItems,index)
                refreshFiles(true)
            }


        }

    /**
     * When the popup menu reports success, reloads the selected tab's list and re-runs
     * refreshFiles from the load callback. A false result or a dismissal changes nothing, and
     * exceptions thrown while starting the load are swallowed.
     */
    private  val threeDotMenuCallback: FilePopupMenu.PopupMenuCallback =
        object : FilePopupMenu.PopupMenuCallback {
            override fun onThreeDotMenuSuccess(success: Boolean) {
                if (success) {
                    try {
                        val isAllFIles =
                            DashboardViewHelper.getSelectedTabId(bottomTabs) == DashboardViewHelper.allTabLabel
                        try {
                            if (isAllFIles) {
                                FileRepository.loadAllFiles(requireActivity()){
                                    layoutBinding.content.swipeRefresh.isRefreshing=false

                                    refreshFiles(true) }
                            } else if (
                                DashboardViewHelper.getSelectedTabId(bottomTabs) == DashboardViewHelper.recentTabLabel
                            ) {
                                FileRepository.loadRecentFiles(requireActivity()) {
                                    layoutBinding.content.swipeRefresh.isRefreshing=false

                                    refreshFiles(true)
                                }
                            } else if (
                                DashboardViewHelper.getSelectedTabId(bottomTabs) == DashboardViewHelper.favoritesTabLabel
                            ) {
                                FileRepository.loadFavoriteFiles(requireActivity()) {
                                    layoutBinding.content.swipeRefresh.isRefreshing=false

                                    refreshFiles(true)
                                }
                            }
                        } catch (e: Exception) {
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            override fun onThreeDotMenuDismissed() {}
        }

    /**
     * Callbacks from the file adapter. Positions index into files, and the handlers check them
     * against files.size before use.
     */
    private val onFileClickListener: FileListAdapter.FileItemListener = object : FileListAdapter.FileItemListener {
        override fun onEmptyChanged(isEmpty: Boolean) {
            if (isEmpty) {
                ViewExtensions.show(layoutBinding.content.txtRecentViewAll)
            } else {
                ViewExtensions.hide(layoutBinding.content.txtRecentViewAll)
            }
        }

        // Logs the opened file through DashboardViewHelper, then posts refreshFiles(true) to the
        // main looper to run 2000 ms later. Taps after the fragment is detached are ignored by the
        // isAdded check.
        override fun onItemClick(index: Int) {
            try {
                if(index<files.size){
                    if (isAdded) {
                        val file = files[index]
                        val context = requireActivity()
                        val fileInfo = file.toFileInfo()
                        val tag = TAG
                        DashboardViewHelper.logFileOpened(context, fileInfo, tag)
                        Handler(Looper.getMainLooper()).postDelayed({ refreshFiles(true) }, 2000)
                    } }
            } catch (e: Exception) {
            }
        }

        // Opens the file popup anchored on the tapped view; its outcome returns through
        // threeDotMenuCallback.
        override fun onThreeDotClick(position: Int, view: View) {
            AnalyticsLogger.getInstance().logEvent("event_app_home_files_three_dot_pressed", TAG, "files_three_dot_tapped")

            try {
                if(position<files.size){
                    files[position].toFileInfo()
                    FilePopupMenu(
                        activity,
                        R.layout.v2_menu_file_frag,
                        0,
                        view,
                        files[position].toFileInfo(),
                        null,
                        threeDotMenuCallback
                    ).show()
                }
            } catch (e: java.lang.Exception) {
            }
        }
        // Toggles by the item's current isFavorite flag. A non-favorite is added under the
        // favorites label, and a favorite is removed; both use a FileInfo carrying only name and
        // path. After 150 ms the favorites list is reloaded and refreshFiles runs from its
        // callback, whichever tab is selected.
        override fun onFavClicked(filesData: FileData) {
            if (!filesData.isFavorite) {
                FileFavoriteStore(fileDatabase).addFavorite(DashboardViewHelper.favoritesTabLabel,
                    FileInfo().apply {
                    name=  filesData.name
                    path = filesData.path
                })
            } else {
                FileFavoriteStore(fileDatabase).removeFavorite(FileInfo().apply {
                    name=  filesData.name
                    path = filesData.path
                })
            }
            lifecycleScope.launch {
                delay(150)
                FileRepository.loadFavoriteFiles(requireActivity()){
                    refreshFiles(true)
                }

            }
        }
    }


    /**
     * Always builds a new adapter from the current files and applies the list or grid layout. Grid
     * uses two columns; list uses orientation 1, which is vertical. The active view icon gets the
     * colorPrimaryDark tint and the other gets color_2e2e2e.
     */
    private fun showFileAdapter() {
        fileAdapter = FileListAdapter(
            !this.fromDashboard,
            DashboardViewHelper.tabsInitialized,
            files,
            onFileClickListener
        )
        val enabledTint =
            resources.getColorStateList(R.color.colorPrimaryDark, null)
        val disabledTint = resources.getColorStateList(R.color.color_2e2e2e, null)
        if (DashboardViewHelper.tabsInitialized) {
            layoutBinding.content.rvFiles.layoutManager =
                GridLayoutManager(activity, 2)
            layoutBinding.content.ivGridView.imageTintList = enabledTint
            layoutBinding.content.ivListView.imageTintList = disabledTint
        } else {
            layoutBinding.content.rvFiles.layoutManager =
                LinearLayoutManager(activity, 1, false)
            layoutBinding.content.ivListView.imageTintList = enabledTint
            layoutBinding.content.ivGridView.imageTintList = disabledTint
        }
        layoutBinding.content.rvFiles.adapter = fileAdapter
        }

    /**
     * Handles only the allow-access button. It clears AdManager.awaitingAccess, logs the tap and
     * asks PermissionChecker for access, with success and failure callbacks bound to this
     * fragment.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnAllowAccess -> {
                AdManager.awaitingAccess = false
                AnalyticsLogger.getInstance().logEvent("event_app_home_allow_access_pressed", TAG, "allow_access_tapped")

                PermissionChecker.requestPermission(
                    "onCreateView",
                    activity,
                    PermissionChecker.callback("success", this),
                    PermissionChecker.callback("failure", this)
                )
            }
        }
    }
}
