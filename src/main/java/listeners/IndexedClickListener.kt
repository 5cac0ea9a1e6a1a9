/*
 * A click handler whose behavior is chosen by id; any id other than 8 does nothing. For 8 it casts
 * owner to ShareFileActivity and builds an ACTION_SEND intent carrying either the file stream or
 * the link text, depending on the selected mode. It then logs a share event, sets AdManager's
 * external-flow flag and starts a chooser for a result.
 */
package listeners

import ads.AdManager
import android.content.Intent
import android.view.View
import com.dalvonex.a1officecloudmodule.share.ShareFileActivity
import sharing.CloudShareManager
import utils.Constants

/** Click actions chosen by [id]: 8 = share the file, or its link, through the system share sheet. */
class IndexedClickListener(private val owner: Any, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (id) {
            8 -> {
                // owner must be a ShareFileActivity for id 8, or the cast throws
                // ClassCastException.
                val activity = owner as ShareFileActivity
                val send = Intent(Intent.ACTION_SEND)
                if (activity.selectedMode == ShareFileActivity.FILE_MODE) {
                    // With no file URI the click ends here, before anything is logged, flagged or
                    // started.
                    val uri = activity.fileUri ?: return
                    send.putExtra(Intent.EXTRA_STREAM, uri)
                    // Falls back to the wildcard type when the resolver has no MIME type for the
                    // URI, so a chooser still opens.
                    send.type = activity.contentResolver.getType(uri) ?: "*/*"
                    // The read grant lets the receiving app open a content URI that it could not
                    // read by itself.
                    send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    CloudShareManager.logEvent("event_app_share_file_share_pressed", null)
                } else {
                    send.type = "text/plain"
                    // A null link text also returns early, before the event is logged.
                    send.putExtra(Intent.EXTRA_TEXT, activity.getLinkText() ?: return)
                    CloudShareManager.logEvent("event_app_share_link_share_pressed", null)
                }
                AdManager.isExternalFlowActive = true
                // startActivityForResult with SHARE_FILE_REQUEST_CODE sends the chooser's return
                // to ShareFileActivity under that request code.
                activity.startActivityForResult(Intent.createChooser(send, "Share via"), Constants.SHARE_FILE_REQUEST_CODE)
            }
        }
    }
}
