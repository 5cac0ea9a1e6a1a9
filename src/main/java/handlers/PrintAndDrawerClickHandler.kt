/*
 * Handles a click by an action number fixed when the listener is built, and casts the owner to the
 * activity that number expects. Number 10 logs an event and starts the print tool for a result,
 * which ShareFileActivity receives under PRINT_REQUEST_CODE. Number 12 opens the dashboard's
 * drawer. Any other number does nothing.
 */
package handlers

import ads.AdManager
import android.view.Gravity
import android.view.View
import com.dalvonex.a1officecloudmodule.share.MoreShareOptionClickListener
import com.dalvonex.a1officecloudmodule.share.ShareFileActivity
import com.dalvonex.docreadermainV2.activity.FormatDashboardActivity
import sharing.CloudShareManager
import utils.Constants

/**
 * Click actions chosen by [id]: 10 = print the shared file in the app's print screen (share screen);
 * 12 = the dashboard's header button opens the drawer.
 */
class PrintAndDrawerClickHandler(private val owner: Any, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (id) {
            10 -> {
                val activity = owner as ShareFileActivity
                CloudShareManager.logEvent("event_app_share_print_pressed", null)
                // The flag is set before the print screen starts, so it already holds while that
                // external flow runs.
                AdManager.isExternalFlowActive = true
                // A result request, so the share screen can react when printing returns; "Print
                // PDF" is the title passed to the tool intent.
                activity.startActivityForResult(
                    MoreShareOptionClickListener.toolIntent(activity, MoreShareOptionClickListener.PRINT_SCREEN, "Print PDF"),
                    Constants.PRINT_REQUEST_CODE
                )
            }
            // Gravity.START opens the drawer from the leading edge, which is the left in
            // left-to-right layouts and the right in right-to-left layouts.
            12 -> (owner as FormatDashboardActivity).layoutBinding.drawerLayout.openDrawer(Gravity.START)
        }
    }
}
