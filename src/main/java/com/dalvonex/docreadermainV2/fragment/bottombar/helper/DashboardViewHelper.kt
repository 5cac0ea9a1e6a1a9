/*
 * Keeps the dashboard's tab state and a few dashboard actions in one process-wide singleton. The
 * tab labels are read once from the app resources when the object is first used, and each falls
 * back to a fixed English string if that lookup throws. The init block then builds two lists of
 * DashboardItem, three general tabs and six file-type tabs, with the first item of each selected.
 * The selection helpers change and read those selected flags in place, and selectedNavOption
 * carries the bottom navigation choice as LiveData. logFileOpened logs an event and then opens the
 * file; showPermissionDialog shows a storage permission dialog that cannot be cancelled, keeps it
 * in DialogHolder, and passes each button press on to the caller's listener.
 */
package com.dalvonex.docreadermainV2.fragment.bottombar.helper

import actions.FileActions
import ads.AdManager
import analytics.AnalyticsLogger
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.dalvonex.docreadermain.R
import com.dalvonex.docreadermain.app.DocReaderApplication
import dialogs.DialogHolder
import model.FileInfo
import extensions.FileExtensions
import models.DashboardItem
import permissions.PermissionChecker
import premium.PremiumFlags

object DashboardViewHelper {

    /**
     * A null appContext makes !! throw a NullPointerException, which this catch also handles, so
     * the label falls back to its default instead of crashing the object's initialization.
     */
    val recentTabLabel: String = try {
        DocReaderApplication.appContext!!.resources.getString(R.string.recent_file_tab)
    } catch (e: java.lang.Exception) {
        "Recent"
    }

    val allTabLabel: String = try {
        DocReaderApplication.appContext!!.resources.getString(R.string.all_documents)
    } catch (e: java.lang.Exception) {
        "All"
    }
    val favoritesTabLabel: String = try {
        DocReaderApplication.appContext!!.resources.getString(R.string.favorites_file_tab)
    } catch (e: java.lang.Exception) {
        "Favorites"
    }
    val pdfTabLabel: String = try {
        DocReaderApplication.appContext!!.resources.getString(R.string.pdf_documents)
    } catch (e: java.lang.Exception) {
        "PDF"
    }
    val wordTabLabel: String = try {
        DocReaderApplication.appContext!!.resources.getString(R.string.word_documents)
    } catch (e: java.lang.Exception) {
        "Word"
    }
    val xlsTabLabel: String = try {
        DocReaderApplication.appContext!!.resources.getString(R.string.xls_documents)
    } catch (e: java.lang.Exception) {
        "XLS"
    }
    val pptTabLabel: String = try {
        DocReaderApplication.appContext!!.resources.getString(R.string.ppt_documents)
    } catch (e: java.lang.Exception) {
        "PPT"
    }
    val textTabLabel: String = try {
        DocReaderApplication.appContext!!.resources.getString(R.string.txt_documents)
    } catch (e: java.lang.Exception) {
        "Text"
    }
    val htmlTabLabel: String = try {
        DocReaderApplication.appContext!!.resources.getString(R.string.html_documents)
    } catch (e: java.lang.Exception) {
        "HTML"
    }

    /**
     * Starts at HOME, so observers get HOME as soon as they subscribe, before any call to
     * setSelectedNavOption.
     */
    val selectedNavOption = MutableLiveData<BottomNavOptions>(BottomNavOptions.HOME)
    val navOptionLiveData get() = selectedNavOption
    var intentChecked = false

    /**
     * LiveData.setValue throws when it is called off the main thread, and the empty catch swallows
     * that, so such a call leaves the value unchanged without any error.
     */
    fun setSelectedNavOption(nav: BottomNavOptions) {
        try {
            selectedNavOption.setValue(nav)
        } catch (e: Exception) {

        }
    }

    var tabsInitialized = false
    var dialogShowing = false

    enum class BottomNavOptions {
        HOME,
        FILES,
        FAB,
        TOOLS,
        SEARCH
    }

    val bottomTabs = ArrayList<DashboardItem>()

    val fileTypeTabs = arrayListOf<String>()
    val fileTypeItems = ArrayList<DashboardItem>()

    /**
     * Kotlin runs property initializers and init blocks in the order they appear in the source, so
     * the labels and the three lists above are already set when this block runs.
     */
    init {
        val allTabs = arrayListOf<String>(
            allTabLabel,
            recentTabLabel,
            favoritesTabLabel
        )

        fileTypeTabs.addAll(
            arrayListOf<String>(
                wordTabLabel,
                pdfTabLabel,
                xlsTabLabel,
                pptTabLabel,
                textTabLabel,
                htmlTabLabel
            )
        )

        if (bottomTabs.size == 0) {
            for (tab in allTabs.indices) {
                // ID and title are both the label text, so IDs are resource strings;
                // selectTabByName only matches when it is given that same text. With the fallback
                // labels the result is All (selected), Recent, Favorites.
                DashboardItem().apply {
                    ID = allTabs[tab]
                    this.selected = tab == 0
                    title = allTabs[tab]
                }.also { bottomTabs.add(it) }
            }
        }

        if (fileTypeItems.size == 0) {
            for (tab in fileTypeTabs.indices) {
                DashboardItem().apply {
                    ID = fileTypeTabs[tab]
                    this.selected = tab == 0
                    title = fileTypeTabs[tab]
                }.also { fileTypeItems.add(it) }
            }
        }
    }

    /**
     * Every flag is assigned in the loop, so afterwards only the item at index tab is selected, or
     * none at all when tab is outside the list's indices.
     */
    fun selectTab(list: ArrayList<DashboardItem>, tab: Int) {
        clearSelection(list)
        for (t in list.indices) {
            list[t].selected = tab == t
        }
    }

    /**
     * The member and the extension below would both compile to getSelectedTabId(ArrayList) on the
     * JVM, and the JvmName keeps the two signatures from clashing.
     */
    @JvmName("selectedTabIdOf")
    fun getSelectedTabId(list: ArrayList<DashboardItem>): String = list.getSelectedTabId()

    /**
     * The last selected item wins, and index 0 is used when none is selected. For example, flags
     * false,true,true return the ID at index 2, while an empty list throws
     * IndexOutOfBoundsException.
     */
    fun ArrayList<DashboardItem>.getSelectedTabId(): String {
        var selectedTab = 0
        for (t in indices) {
            if (this[t].selected) {
                selectedTab = t
            }
        }
        return this[selectedTab].ID
    }

    /**
     * If no ID matches, the list is left with nothing selected; if several items share the name,
     * all of them become selected.
     */
    fun ArrayList<DashboardItem>.selectTabByName(tabName: String) {
        clearSelection(this)
        for (t in this.indices) {
            if (this[t].ID == tabName) {
                this[t].selected = true
            }
        }
    }

    fun clearSelection(list: ArrayList<DashboardItem>) {
        for (tab in list) {
            if (tab.selected) {
                tab.selected = false
            }
        }
    }

    /**
     * Logs the event first and then opens the file. The event and parameter names come from
     * appending the extension string returned by FileExtensions.
     */
    fun logFileOpened(activity: FragmentActivity, fileInfo: FileInfo, source: String) {
        val ext = FileExtensions.getExtension(fileInfo.name)
        val event = "event_app_home_file_open_${ext}"
        val param = "file_viewed_${ext}"
        AnalyticsLogger.getInstance()
        AnalyticsLogger.logEvent(event, source, param)
        FileActions.onFilePressed(activity, fileInfo.path, "bottom_home_file_pressed")
    }

    fun showPermissionDialog(
        activity: FragmentActivity,
        getCallableListener: PermissionChecker.CallableListener,
        source: String
    ) {
        // Ads are switched off before the showing check, so even a call that returns early leaves
        // adsAllowed false.
        AdManager.adsAllowed = false

        // Skip when the permission dialog is already on screen
        if (DialogHolder.dialog?.isShowing == true)
            return

        Log.d("Permission Dialog", "showPermissionDialog: show called")
        val manageStoragePermissionListener = object : PermissionChecker.CallableListener {
            override fun allow() {
                DialogHolder.dialog?.dismiss()
                dialogShowing = false
                getCallableListener.allow()
                AnalyticsLogger.logEvent(
                    "event_app_popup_permission",
                    source,
                    "manage_storage_permission_allow"
                )
            }

            override fun deny() {
                // Deny runs 100 ms later on the main looper, so the dialog stays on screen until
                // then, and the caller's deny callback and its event come after that delay.
                Handler(Looper.getMainLooper()).postDelayed({
                    DialogHolder.dialog?.dismiss()
                    dialogShowing = false
                    getCallableListener.deny()
                    AnalyticsLogger.logEvent(
                        "event_app_popup_permission",
                        source,
                        "manage_storage_permission_deny"
                    )
                }, 100)

            }
        }

        val dialogView: View =
            LayoutInflater.from(activity).inflate(R.layout.v2_dialog_file_access_permission, null)

        val builder = AlertDialog.Builder(activity, R.style.CustomAlertDialog)
        builder.setView(dialogView)
        // DialogHolder.dialog is set only after show(), and the isShowing guard above checks it,
        // so a second call while this dialog is up returns early.
        val dialog = builder.show()
        DialogHolder.dialog = dialog
        // Back presses and touches outside the dialog do not close it, so only the Grant and Later
        // buttons dismiss it.
        dialog.setCancelable(false)

        dialogView.findViewById<TextView>(R.id.txtGrant).setOnClickListener { v: View? ->
            manageStoragePermissionListener.allow()
        }

        dialogView.findViewById<TextView>(R.id.txtLater).setOnClickListener {
            manageStoragePermissionListener.deny()
        }

        PremiumFlags.loadPaywall(activity, "splash_paywall", "splash_android")
    }
}
