/*
 * Handles a share-screen click by an action number fixed when the listener is built. The owner is
 * cast to ShareFileActivity, so it must be one for number 8. For number 8, a link the activity
 * returns is copied as plain text, confirmed with a toast and logged as an analytics event.
 */
package handlers

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import com.dalvonex.a1officecloudmodule.share.ShareFileActivity
import sharing.CloudShareManager

/** Click actions chosen by [id]: 8 = copy the share link to the clipboard. */
class IndexedClickHandler(private val owner: Any, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (id) {
            8 -> {
                val activity = owner as ShareFileActivity
                // A null link ends the click with no copy, toast or event.
                val link = activity.getLinkText() ?: return
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The label "link" is the clip's description; only the link text is copied.
                clipboard.setPrimaryClip(ClipData.newPlainText("link", link))
                Toast.makeText(activity, "Link copied", Toast.LENGTH_SHORT).show()
                CloudShareManager.logEvent("event_app_share_link_copied", null)
            }
        }
    }
}
