/*
 * RecyclerView adapter over ToolItem cards that shows each tool's icon, name and tag label. A tap
 * goes to onProClick only for a PRO tool while PremiumFlags.isPremium is false, and to onItemClick
 * otherwise. The listener's methods all default to doing nothing.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvonex.docreadermain.R
import com.dalvonex.docreadermainV2.fragment.bottombar.AllToolsFragment.ToolItem
import com.dalvonex.docreadermainV2.fragment.bottombar.AllToolsFragment.ToolsTag
import premium.PremiumFlags

/**
 * The Tools tab's cards. A PRO tool goes to onProClick (the paywall) unless the user is premium;
 * the others to onItemClick.
 */
class ToolsAdapter(
    private val items: ArrayList<ToolItem>,
    private val context: Context,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<ToolsAdapter.Holder>() {

    /**
     * An abstract class with open no-op methods lets callers override only the callbacks they use.
     */
    abstract class OnItemClickListener {
        open fun onItemClick(toolItem: ToolItem) {}
        open fun onProClick(toolItem: ToolItem) {}
        open fun onNewClick(toolItem: ToolItem) {}
        open fun onPopularClick(toolItem: ToolItem) {}
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.ivToolIcon)
        val name: TextView = view.findViewById(R.id.txtToolName)
        val tag: TextView = view.findViewById(R.id.txtToolTag)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.v2_item_tool, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.icon.setImageResource(item.toolIcon)
        holder.name.text = item.toolName
        // The label is the enum constant's name, so PRO shows "PRO", while NONE shows empty text.
        holder.tag.text = if (item.extraTag == ToolsTag.NONE) "" else item.extraTag.name
        holder.itemView.setOnClickListener {
            // Premium is checked at tap time, so a purchase takes effect without rebinding; NEW
            // and POPULAR tools also go to onItemClick.
            if (item.extraTag == ToolsTag.PRO && !PremiumFlags.isPremium) listener.onProClick(item)
            else listener.onItemClick(item)
        }
    }
}
