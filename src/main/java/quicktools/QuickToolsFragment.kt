/*
 * Reuses the Tools tab's fragment and adapter, but lays the same cards out in one row that scrolls
 * horizontally. The root view inflated by the parent must be a RecyclerView, or the cast throws.
 */
package quicktools

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvonex.docreadermainV2.fragment.bottombar.AllToolsFragment

/** The quick-tools strip above the Home list: the Tools tab's catalogue in one row, each tap handled as there. */
class QuickToolsFragment : AllToolsFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val strip = view as RecyclerView
        strip.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // The cards fill a grid cell on the Tools tab; in the strip each takes its own width.
        strip.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(child: View) {
                // This runs for every child as it attaches, so every card, whether new or
                // recycled, is sized to its own content.
                child.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            override fun onChildViewDetachedFromWindow(child: View) {}
        })
        strip.adapter = toolsAdapter()
    }
}
