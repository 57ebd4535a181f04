/*
 * A ListAdapter for system-notification menu rows in which only one row is selected at a time.
 * Each holder reports its adapter position when clicked. selectItem then marks only that item as
 * selected, redraws the previous and the new row, and hands the item to onItemClicked. bind shows
 * the check mark and the highlighted background for the selected item, and shows the dot when
 * unreadCount is above zero. The diff callback matches rows by id and compares their contents with
 * data-class equality.
 */
package com.pg.smartlocker.view.menupopup

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.databinding.ItemSystemNotificationMenuBinding
import com.pg.smartlocker.utils.UIUtil

class SystemNotificationMenuPopupAdapter(val onItemClicked: ((SystemNotificationMenuItem) -> Unit)?) :
    ListAdapter<SystemNotificationMenuItem, SystemNotificationMenuPopupAdapter.ItemViewHolder>(
        MenuPopupAdapterDiff()
    ) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder.create(parent) {
            // A holder that no longer maps to a position reports NO_POSITION, and such clicks are
            // dropped.
            if (it == RecyclerView.NO_POSITION) return@create
            selectItem(it)
        }
    }


    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = currentList[position]
        holder.bind(item)
    }

    private fun selectItem(index: Int) {
        // The old index is captured before the flags change so that its row can be redrawn; it is
        // -1 if nothing is selected. For example, if row 2 is selected and row 0 is clicked, rows
        // 2 and 0 are refreshed.
        var preIndex = currentList.indexOfFirst { it.isSelected }
        // The flags are changed on the objects already held in currentList, with no new list
        // submitted, so the rows are refreshed only by the explicit notifyItemChanged calls below.
        currentList.forEachIndexed { idx, menuItem ->
            menuItem.isSelected = idx == index
        }
        if (preIndex >= 0) {
            notifyItemChanged(preIndex)
        }
        notifyItemChanged(index)
        val item = currentList[index]
        onItemClicked?.invoke(item)
    }

    class ItemViewHolder(
        val binding: ItemSystemNotificationMenuBinding,
        val onItemClicked: (Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener {
                // The position is read at click time rather than bind time, so it stays correct
                // after items move.
                onItemClicked.invoke(absoluteAdapterPosition)
            }
        }

        companion object {
            fun create(parent: ViewGroup, onItemClicked: (Int) -> Unit): ItemViewHolder {
                return ItemViewHolder(
                    ItemSystemNotificationMenuBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    onItemClicked = onItemClicked
                )
            }
        }

        /**
         * Each view property is set in both branches because holders are recycled; otherwise a
         * reused row could keep an earlier row's check mark, background or dot.
         */
        fun bind(item: SystemNotificationMenuItem) {
            binding.nameTextView.setText(UIUtil.getString(item.nameRes))
            binding.checkImageView.visibility = if (item.isSelected) {
                View.VISIBLE
            } else {
                View.GONE
            }
            if (item.isSelected) {
                binding.root.setBackgroundResource(R.drawable.shape_item_property_checked_bg)
            } else {
                binding.root.setBackgroundColor(Color.TRANSPARENT)
            }
            binding.notificationDot.visibility = if (item.unreadCount > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }

        }
    }

    class MenuPopupAdapterDiff : DiffUtil.ItemCallback<SystemNotificationMenuItem>() {

        /**
         * Rows count as the same entry when their ids match, even if their selection or unread
         * count differ.
         */
        override fun areItemsTheSame(
            oldItem: SystemNotificationMenuItem,
            newItem: SystemNotificationMenuItem
        ) = oldItem.id == newItem.id

        /**
         * Data-class equality includes isSelected and unreadCount, so a submitted list that
         * changes either one rebinds the row.
         */
        override fun areContentsTheSame(
            oldItem: SystemNotificationMenuItem,
            newItem: SystemNotificationMenuItem
        ) = oldItem == newItem
    }
}
