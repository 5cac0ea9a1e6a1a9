/*
 * RecyclerView adapter over DashboardItem entries. Mode changes only the unselected background.
 * Selection sets a shared highlight background, white text and the view's selected state.
 * Selection is read from the items, so a change shows only after the items change and the adapter
 * is notified. Taps report the row's current position to the listener.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvonex.docreadermain.R
import models.DashboardItem

/** The Home tab strip (mode 0) or the file-type chips (mode 1); the selected entry stands out. */
class DashboardTagAdapter(
    private val context: Context,
    private val mode: Int,
    private val items: ArrayList<DashboardItem>,
    private val listener: TagClickListener
) : RecyclerView.Adapter<DashboardTagAdapter.Holder>() {

    interface TagClickListener {
        fun onTagClick(index: Int)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.txtTagTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.v2_item_dashboard_tag, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.title.isSelected = item.selected
        // Selection wins over mode. A selected item in either mode gets v2_tag_selected_bg. An
        // unselected one gets v2_tag_bg in mode 0 and v2_chip_bg in any other mode.
        holder.title.setBackgroundResource(
            if (item.selected) R.drawable.v2_tag_selected_bg
            else if (mode == 0) R.drawable.v2_tag_bg else R.drawable.v2_chip_bg
        )
        holder.title.setTextColor(context.resources.getColor(if (item.selected) R.color.white else R.color.color_2e2e2e, null))
        // The position is read when the tap happens, so it stays right after rows move; it is
        // NO_POSITION (-1) if the row is being removed.
        holder.itemView.setOnClickListener { listener.onTagClick(holder.bindingAdapterPosition) }
    }
}
