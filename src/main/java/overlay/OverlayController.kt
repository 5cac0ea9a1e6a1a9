/*
 * Keeps at most one loading dialog in a shared field. show first dismisses any earlier one through
 * prepare, then shows a ProgressBar dialog and remembers it until prepare runs again.
 */
package overlay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Full-screen loading overlay shown while the next screen comes up; [prepare] takes it down as that screen starts. */
object OverlayController {
    private var overlay: DialogFragment? = null

    @JvmStatic fun show(fragmentManager: FragmentManager, cancelable: Boolean) {
        prepare()
        overlay = LoadingOverlay().also {
            it.isCancelable = cancelable
            it.show(fragmentManager, "overlay")
        }
    }

    @JvmStatic fun prepare() {
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the host has
        // saved its state. Clearing the field afterwards makes a second prepare a no-op.
        overlay?.dismissAllowingStateLoss()
        overlay = null
    }

    class LoadingOverlay : DialogFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            ProgressBar(inflater.context)
    }
}
