/*
 * The kinds of access a new user can get (passcode, eBadge, fingerprint, card, face), each with
 * its icon and title; a tap hands the AccessType to the screen.
 */
package com.pg.smartlocker.ui.access.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.pg.smartlocker.data.access.AccessType
import com.pg.smartlocker.databinding.ListItemAccessTypeBinding

/**
 * Each row binds one AccessType; the click lambda is passed down to every holder rather than
 * stored in it.
 */
class AccessTypeAdapter(
    private val onItemClicked: (item: AccessType) -> Unit,
) : ListAdapter<AccessType, AccessTypeAdapter.ItemViewHolder>(AccessTypeDiff()) {

    class ItemViewHolder(private val binding: ListItemAccessTypeBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: AccessType, onItemClicked: (item: AccessType) -> Unit) {
            binding.accessTypeLogoImageView.setImageResource(item.icon)
            binding.accessTypeNameTextView.setText(item.type.getTitleRes())
            // The listener is set again on every bind, so a recycled row always reports the item
            // it shows now.
            itemView.setOnClickListener { onItemClicked(item) }
        }
    }

    class AccessTypeDiff : DiffUtil.ItemCallback<AccessType>() {
        /**
         * Rows are matched by their type alone, so the same kind keeps its row even when its icon
         * or other fields change.
         */
        override fun areItemsTheSame(oldItem: AccessType, newItem: AccessType): Boolean = oldItem.type == newItem.type

        /**
         * Relies on AccessType's equals: a changed item of the same type is redrawn in place
         * instead of removed and inserted.
         */
        override fun areContentsTheSame(oldItem: AccessType, newItem: AccessType): Boolean = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(ListItemAccessTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(currentList[position], onItemClicked)
    }
}
