/*
 * Static helpers callable from Java that set a view VISIBLE or GONE; visible makes the same call
 * as show.
 */
package extensions

import android.view.View

object ViewExtensions {
    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun visible(view: View) = show(view)

    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }
}
