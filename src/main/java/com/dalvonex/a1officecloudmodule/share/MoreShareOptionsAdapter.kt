/*
 * Binds each share option to a tile that shows its title and icon, and hands taps on the tile to
 * the click listener.
 */
package com.dalvonex.a1officecloudmodule.share

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.MoreOptionsLayoutBinding
import model.ShareOption

/** The share screen's "more" grid: one icon-and-title tile per option. */
class MoreShareOptionsAdapter(
    private val options: ArrayList<ShareOption>,
    private val listener: MoreShareOptionClickListener,
    private val context: Context
) : RecyclerView.Adapter<MoreShareOptionsAdapter.Holder>() {

    class Holder(val binding: MoreOptionsLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The row is inflated without being attached to the parent, because the RecyclerView attaches
     * it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(MoreOptionsLayoutBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val option = options[position]
        holder.binding.tvOption.text = option.title
        holder.binding.ivOption.setImageResource(option.iconRes)
        /**
         * The listener is set again on each bind, so a recycled tile reports the option at its new
         * position, not its old one.
         */
        holder.binding.root.setOnClickListener { listener.onOptionClick(option) }
    }

    override fun getItemCount() = options.size
}
