/*
 * Turns a string into a Uri and starts an ACTION_VIEW intent for it. navigateTo also puts the
 * source under EXTRA_SOURCE, while openUrl adds nothing.
 */
package navigation

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens what the beacon's screens lead to, a custom destination or a web page, in the app that handles it. */
class Navigator(private val context: Context) {

    fun navigateTo(source: String, target: String) = open(target, source)

    fun openUrl(url: String) = open(url, null)

    private fun open(target: String, source: String?) {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-activity context such as the
        // application; without it Android throws there.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(target)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        source?.let { intent.putExtra(EXTRA_SOURCE, it) }
        context.startActivity(intent)
    }

    companion object {
        const val EXTRA_SOURCE = "beacon_navigation_source"
    }
}
