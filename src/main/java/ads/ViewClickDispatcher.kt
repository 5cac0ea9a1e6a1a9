/*
 * Click listener that dispatches on id and ignores other ids. For id 7 the owner must be a
 * ShareFileActivity, or the cast throws.
 */
package ads

import android.view.View
import com.dalvonex.a1officecloudmodule.R
import com.dalvonex.a1officecloudmodule.share.ShareFileActivity

/** Click actions chosen by [id]: 7 = the share screen's "More" button shows or hides the more-options grid. */
class ViewClickDispatcher(private val owner: Any, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (id) {
            7 -> {
                val grid = (owner as ShareFileActivity).findViewById<View>(R.id.rvMoreOptions)
                // Toggles the grid: a visible grid becomes GONE, and a GONE or INVISIBLE grid
                // becomes VISIBLE.
                grid.visibility = if (grid.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
    }
}
