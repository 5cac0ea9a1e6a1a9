/*
 * RecyclerView adapter over a swappable list of FileData that inflates a grid or list row layout
 * according to the grid flag. Each row shows the name, the short size and the date, an icon chosen
 * by extension, and a filled or outline heart. Row taps, heart taps and dot taps go to the
 * FileItemListener, whose methods all default to doing nothing. The listener hears onEmptyChanged
 * once at construction and again on every setItems.
 */
package adapter

import android.text.format.DateFormat
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvonex.docreadermain.R
import data.FileData

/**
 * The file rows of the Home and Search tabs, as a list or a grid: tap opens, the heart toggles
 * the favourite, the dots open the file menu.
 */
class FileListAdapter(
    private val notDashboard: Boolean,
    private val grid: Boolean,
    files: List<FileData>,
    private val listener: FileItemListener
) : RecyclerView.Adapter<FileListAdapter.Holder>() {

    interface FileItemListener {
        fun onEmptyChanged(isEmpty: Boolean) {}
        fun onItemClick(index: Int) {}
        fun onThreeDotClick(position: Int, view: View) {}
        fun onMenuClick(position: Int, view: View) {}
        fun onFavClicked(filesData: FileData) {}
        fun onMultiSelectChanged(b: Boolean) {}
    }

    private var items: List<FileData> = files

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.ivFileIcon)
        val name: TextView = view.findViewById(R.id.txtFileName)
        val details: TextView = view.findViewById(R.id.txtFileDetails)
        val fav: ImageView = view.findViewById(R.id.ivFavourite)
        val menu: ImageView = view.findViewById(R.id.ivMenu)
    }

    init {
        listener.onEmptyChanged(items.isEmpty())
    }

    /**
     * Replaces the list reference without notifying RecyclerView, so the caller must call a notify
     * method for the rows to refresh.
     */
    fun setItems(files: List<FileData>) {
        items = files
        listener.onEmptyChanged(items.isEmpty())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(
        LayoutInflater.from(parent.context)
            .inflate(if (grid) R.layout.v2_item_file_grid else R.layout.v2_item_file, parent, false)
    )

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val file = items[position]
        val context = holder.itemView.context
        holder.name.text = file.name
        // Details join the short size, two spaces and the date, written as the day, the short
        // month name and the four-digit year.
        holder.details.text = Formatter.formatShortFileSize(context, file.size) + "  " +
                DateFormat.format("dd MMM yyyy", file.modified)
        holder.icon.setImageResource(iconFor(file.extension))
        holder.fav.setImageResource(if (file.isFavorite) R.drawable.ic_fav_filled else R.drawable.ic_fav_outline)
        holder.itemView.setOnClickListener { listener.onItemClick(holder.bindingAdapterPosition) }
        // The heart passes the FileData captured at bind time, not a position.
        holder.fav.setOnClickListener { listener.onFavClicked(file) }
        holder.menu.setOnClickListener {
            // Both menu callbacks fire, in this order, with the same position and the tapped view.
            listener.onThreeDotClick(holder.bindingAdapterPosition, it)
            listener.onMenuClick(holder.bindingAdapterPosition, it)
        }
    }

    /**
     * Matches the extension with its leading dot and its case as given. ".docx" gives the Word
     * icon, while ".DOCX" or "pdf" fall through to the text icon.
     */
    private fun iconFor(ext: String): Int = when (ext) {
        ".pdf" -> R.drawable.ic_file_pdf
        ".doc", ".docx" -> R.drawable.ic_file_word
        ".xls", ".xlsx" -> R.drawable.ic_file_xls
        ".ppt", ".pptx" -> R.drawable.ic_file_ppt
        else -> R.drawable.ic_file_text
    }
}
