package quicktools

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvonex.docreadermainV2.fragment.bottombar.AllToolsFragment

/** The quick-tools strip above the Home list: the Tools tab's catalogue in one row, each tap handled as there. */
class QuickToolsFragment : AllToolsFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val strip = view as RecyclerView
        strip.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        strip.adapter = toolsAdapter()
    }
}
