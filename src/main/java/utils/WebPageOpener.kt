/*
 * Opens a URL in a Custom Tab, with default options, from the given activity.
 */
package utils

import android.app.Activity
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

/** Opens a web page (an online tool) in a browser tab over the app. */
object WebPageOpener {
    @JvmStatic
    fun startWebView(activity: Activity, url: String) {
        CustomTabsIntent.Builder().build().launchUrl(activity, Uri.parse(url))
    }
}
