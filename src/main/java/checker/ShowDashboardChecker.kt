/*
 * Answers whether an activity is the dashboard screen, judged by its type alone.
 */
package checker

import android.app.Activity
import com.dalvonex.docreadermainV2.activity.FormatDashboardActivity

object ShowDashboardChecker {
    /** True when the activity is the dashboard (its launch intent is then checked once). */
    @JvmStatic
    fun shouldShow(activity: Activity): Boolean = activity is FormatDashboardActivity
}
