/*
 * Opens the activity's drawer from the start edge: the left in left-to-right layouts, the right in
 * right-to-left ones.
 */
package o5

import android.view.Gravity
import android.view.View
import com.dalvonex.docreadermainV2.activity.FormatDashboardActivity

/** A tap on the dashboard toolbar opens the drawer. */
class ToolbarClickListener(val activity: FormatDashboardActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.layoutBinding.drawerLayout.openDrawer(Gravity.START)
    }
}
