/*
 * Click listener whose action is chosen by an integer id, and other ids do nothing. For id 7 the
 * owner must be a ShareFileActivity, or the cast throws.
 */
package ads

import android.view.View
import com.dalvonex.a1officecloudmodule.share.ShareFileActivity

/** Click actions of the share screen's toolbar, chosen by [id]: 7 = back. */
class ClickDispatcher(private val owner: Any, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (id) {
            7 -> (owner as ShareFileActivity).onBackPressedDispatcher.onBackPressed()
        }
    }
}
