/*
 * RecyclerView adapter whose language list and listener are plain public properties. Rows are
 * bound through AdapterSelectLanguageBinding. A tap reports the SelectLanguage itself, and taps do
 * nothing while the listener is null.
 */
package adapters

import adsbinding.AdapterSelectLanguageBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import callbacks.ItemClickListener
import com.selrivio.ads_module.language.SelectLanguage

/** Rows of the language screen: flag, name and whether the language is the selected one; a tap goes to [listener]. */
class LanguageAdapter : RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {
    var listener: ItemClickListener<SelectLanguage>? = null
    /**
     * Assigning a new list does not notify RecyclerView, so the caller must do that.
     */
    var languages: List<SelectLanguage> = ArrayList()

    class ViewHolder(val binding: AdapterSelectLanguageBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(AdapterSelectLanguageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = languages.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val language = languages[position]
        holder.binding.imgFlag.setImageResource(language.flag)
        holder.binding.txtLanguage.text = language.language
        // The radio button only mirrors isSelected; changing the selection means updating the
        // items and rebinding.
        holder.binding.rbSelected.isChecked = language.isSelected
        holder.itemView.setOnClickListener { listener?.onItemClick(language) }
    }
}
