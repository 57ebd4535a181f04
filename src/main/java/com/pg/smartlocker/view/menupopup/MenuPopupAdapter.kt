/*
 * ListAdapter of MenuItem rows. Each holder reports its adapter position to selectItem. selectItem
 * clears isSelected on every other item, sets it on the clicked one, and redraws only the old and
 * new rows. It then calls onItemClicked. Selection lives in the items' mutable flag, so the
 * current list's objects are changed in place rather than a new list being submitted.
 */
package com.pg.smartlocker.view.menupopup

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.pg.smartlocker.databinding.ItemSystemNotificationMenuBinding
import com.quarinor.smartlock.pro.R

/**
 * Rows of [MenuPopupWindow]: the item's name with a check on the selected one. A click selects
 * the row and reports its item.
 */
class MenuPopupAdapter(val onItemClicked: ((MenuItem) -> Unit)?) :
    ListAdapter<MenuItem, MenuPopupAdapter.ItemViewHolder>(Diff()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemViewHolder(
        ItemSystemNotificationMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) { selectItem(it) }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) = holder.bind(currentList[position])

    private fun selectItem(index: Int) {
        // A click on a row being removed gives NO_POSITION (-1), which is outside the indices, so
        // it is dropped.
        if (index !in currentList.indices) return
        val previous = currentList.indexOfFirst { it.isSelected }
        currentList.forEachIndexed { i, item -> item.isSelected = i == index }
        // Only the rows that changed are redrawn. previous is -1 when nothing was selected before.
        if (previous >= 0) notifyItemChanged(previous)
        notifyItemChanged(index)
        onItemClicked?.invoke(currentList[index])
    }

    class ItemViewHolder(val binding: ItemSystemNotificationMenuBinding, onItemClicked: (Int) -> Unit) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener { onItemClicked(absoluteAdapterPosition) }
        }

        fun bind(item: MenuItem) {
            binding.nameTextView.setText(item.nameRes)
            binding.checkImageView.visibility = if (item.isSelected) View.VISIBLE else View.GONE
            // The row layout's notification dot is never shown in this menu.
            binding.notificationDot.visibility = View.GONE
            if (item.isSelected) {
                binding.root.setBackgroundResource(R.drawable.shape_item_property_checked_bg)
            } else {
                binding.root.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    private class Diff : DiffUtil.ItemCallback<MenuItem>() {
        override fun areItemsTheSame(oldItem: MenuItem, newItem: MenuItem) = oldItem.id == newItem.id

        /**
         * Equality of MenuItem decides redraws after submitList. Selection changes made by
         * selectItem are redrawn through its own notifyItemChanged calls instead.
         */
        override fun areContentsTheSame(oldItem: MenuItem, newItem: MenuItem) = oldItem == newItem
    }
}
