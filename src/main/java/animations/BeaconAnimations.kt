/*
 * Detects the soft keyboard on every global layout pass of the decor view. It compares the view's
 * height with the window's visible frame and reports only changes of state to the listener.
 */
package animations

import android.app.Activity
import android.graphics.Rect
import listeners.AgentViewChangeListener

/** Watches the screen for changes the beacon's views animate on. */
internal object BeaconAnimations {
    /** Tells [listener] when the keyboard shows or hides over [activity]'s content. */
    fun watchAgentViewChanges(activity: Activity, listener: AgentViewChangeListener) {
        val root = activity.window.decorView
        var shown: Boolean? = null
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val visible = Rect().also { root.getWindowVisibleDisplayFrame(it) }
            // The keyboard counts as shown when more than a quarter of the height is covered: with
            // height 2000 and visible bottom 1200, 800 > 500 gives true.
            val keyboard = root.height > 0 && root.height - visible.bottom > root.height / 4
            if (keyboard != shown) {
                // The first pass only records the starting state, so the listener is never told
                // about it.
                if (shown != null) listener.onKeyboardChanged(keyboard)
                shown = keyboard
            }
        }
    }
}
