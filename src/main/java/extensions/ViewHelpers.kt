/*
 * Two single-purpose helpers: one sets text colour from the BeaconColors foreground, the other
 * checks orientation.
 */
package extensions

import android.app.Activity
import android.content.res.Configuration
import android.widget.TextView
import appearance.BeaconColors

object TextViewExtensions {
    fun applyColors(view: TextView, colors: BeaconColors) = view.setTextColor(colors.foregroundColor())
}

object ActivityExtensions {
    /**
     * Portrait, square or undefined orientation all count as not landscape.
     */
    fun isLandscape(activity: Activity): Boolean =
        activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
