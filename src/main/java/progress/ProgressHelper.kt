/*
 * Keeps at most one progress dialog of its own on screen, through one process-wide instance. show
 * replaces any dialog it put up before, and hide dismisses that dialog and forgets it. The dialog
 * is a bare spinner inside an alert, and it can be cancelled only when the caller asks for that.
 */
package progress

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** One blocking progress dialog for the whole app. */
class ProgressHelper private constructor() {
    private var dialog: ProgressDialogFragment? = null

    fun show(fm: FragmentManager, cancelable: Boolean) {
        // The previous dialog is dismissed first, so two of this helper's spinners never stack.
        hide()
        dialog = ProgressDialogFragment().apply {
            isCancelable = cancelable
            show(fm, TAG)
        }
    }

    fun hide() {
        dialog?.dismissAllowingStateLoss()
        dialog = null
    }

    class ProgressDialogFragment : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext()).setView(ProgressBar(requireContext())).create()
    }

    companion object {
        const val TAG = "progress"
        private val shared = ProgressHelper()
        @JvmStatic fun instance() = shared
    }
}
