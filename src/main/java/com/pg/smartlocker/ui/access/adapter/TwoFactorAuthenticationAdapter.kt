/*
 * Shows a selectable list of access users, each with an avatar, a title built from name and id,
 * and a check icon. A click starts in the holder's listener as a position and reaches the
 * adapter's lambda. The lambda flips isChecked on the item held in currentList, rebinds that row,
 * and then hands the item to the caller's callback.
 */
package com.pg.smartlocker.ui.access.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.setDrawableResource
import com.pg.smartlocker.data.access.SelectAccessUser
import com.pg.smartlocker.databinding.ListItemSelectAccessUserBinding
import com.pg.smartlocker.utils.UIUtil

class TwoFactorAuthenticationAdapter(
    private val onItemClicked: (item: SelectAccessUser) -> Unit,
) : ListAdapter<SelectAccessUser, TwoFactorAuthenticationAdapter.ItemViewHolder>(SelectAccessUserDiff()) {

    class ItemViewHolder(
        private val binding: ListItemSelectAccessUserBinding,
        private val onItemClicked: (pos: Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener {
                // Passes only the position, so the adapter looks the item up in its current list
                // at click time.
                onItemClicked(absoluteAdapterPosition)
            }
        }

        // 绑定数据 Bind data
        fun bind(item: SelectAccessUser) {
            // ic_profile is shown while the image loads and also when the load fails.
            Glide.with(binding.root.context)
                .load(item.access.profile)
                .placeholder(R.drawable.ic_profile)
                .error(R.drawable.ic_profile)
                .into(binding.avatarImageView)
            binding.itemTitleTextView.text =
                UIUtil.getString(R.string.item_access_user, item.access.name, item.access.userId)
            // Both branches set an icon, so a recycled row never keeps the previous row's check
            // state.
            if (item.isChecked) {
                binding.itemCheckBox.setDrawableResource(R.drawable.ic_checked_c)
            } else {
                binding.itemCheckBox.setDrawableResource(R.drawable.ic_un_checked_c)
            }
        }

        companion object {
            fun create(parent: ViewGroup, onItemClicked: (pos: Int) -> Unit): ItemViewHolder {
                val binding = ListItemSelectAccessUserBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return ItemViewHolder(binding, onItemClicked)
            }
        }
    }

    class SelectAccessUserDiff : DiffUtil.ItemCallback<SelectAccessUser>() {

        override fun areItemsTheSame(oldItem: SelectAccessUser, newItem: SelectAccessUser): Boolean {
            // The check state is part of identity here. An item whose isChecked differs between
            // two lists counts as a different item, not as a changed one.
            return oldItem.access.userId == newItem.access.userId && oldItem.isChecked == newItem.isChecked
        }

        override fun areContentsTheSame(oldItem: SelectAccessUser, newItem: SelectAccessUser): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder.create(parent) { pos: Int ->
            if (pos == RecyclerView.NO_POSITION) return@create
            val itemV = currentList[pos]
            // Flips the flag on the object itself, so the change stays in currentList without
            // submitting a new list.
            itemV.isChecked = !itemV.isChecked

            // The rebind comes after the toggle so that bind reads the new state. The callback
            // then receives the item already toggled.
            refreshItem(pos)

            onItemClicked(itemV)
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = currentList[position]
        holder.bind(item)
    }

    // 局部刷新 Partial refresh item
    private fun refreshItem(position: Int) {
        notifyItemChanged(position)
    }
}
