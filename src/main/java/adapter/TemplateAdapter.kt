/*
 * RecyclerView adapter over a public, mutable list of TemplateItem that callers fill and then
 * notify. Each cell shows the name, a pro badge when isPro is true and a downloaded marker when a
 * thumbnail is set. Taps report the cell's current position.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvonex.docreadermain.R
import model.TemplateItem

/** The template gallery's cells: the template's name, a PRO badge for pro templates, a tick once downloaded. */
class TemplateAdapter(private val listener: OnItemClickListener) : RecyclerView.Adapter<TemplateAdapter.Holder>() {
    val items: MutableList<TemplateItem> = ArrayList()

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.templateName)
        val pro: View = view.findViewById(R.id.templatePro)
        val downloaded: View = view.findViewById(R.id.templateDownloaded)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.template_layout, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        // isPro is compared with true, so a null counts as not pro.
        holder.pro.visibility = if (item.isPro == true) View.VISIBLE else View.GONE
        // A null, empty or whitespace-only thumbnail hides the marker; any other value shows it.
        holder.downloaded.visibility = if (item.thumbnail.isNullOrBlank()) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener { listener.onItemClick(holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = items.size
}
