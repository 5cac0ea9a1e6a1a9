package viewext

import android.view.View

object ViewExtensions {
    @JvmStatic fun visible(view: View) {
        view.visibility = View.VISIBLE
    }
}
