/*
 * Gets link creation's outcome on the main thread. Success is only logged, because the link
 * reaches the screen through shareLink. Failure is logged with its error and shown in a toast
 * unless the screen is finishing.
 */
package sharing

import android.widget.Toast
import com.dalvonex.a1officecloudmodule.share.ShareFileActivity

/** Hears how the share screen's link generation ended. */
class ShareCallback(private val activity: ShareFileActivity) {
    fun onLinkReady(link: String) {
        CloudShareManager.logEvent("event_app_share_link_generated", null)
    }

    fun onLinkFailed(error: Exception) {
        CloudShareManager.logEvent("event_app_share_link_failed", hashMapOf("error" to error.toString()))
        if (!activity.isFinishing) Toast.makeText(activity, "Could not create the link", Toast.LENGTH_LONG).show()
    }
}
