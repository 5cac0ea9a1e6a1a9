package bindings

import android.view.View
import androidx.viewbinding.ViewBindings

/** Finds a direct child of a bound layout's root by its id. */
object ViewLookup {
    fun findChildViewById(id: Int, root: View): View? = ViewBindings.findChildViewById(root, id)
}
