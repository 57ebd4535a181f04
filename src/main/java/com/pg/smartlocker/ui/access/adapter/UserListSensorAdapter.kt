/*
 * Lists user sensors by name and shows a status icon only for shared ones. A row click sends its
 * position from the holder to the adapter. The adapter looks up that position in currentList and
 * hands the item to the caller's callback without changing any state.
 */
package com.pg.smartlocker.ui.access.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.pg.smartlocker.data.access.UserSensor
import com.pg.smartlocker.databinding.ListItemUserSensorBinding

class UserListSensorAdapter(
    private val onItemClicked: (item: UserSensor) -> Unit,
) : ListAdapter<UserSensor, UserListSensorAdapter.ItemViewHolder>(UserListSensorListDiff()) {

    class ItemViewHolder(
        private val binding: ListItemUserSensorBinding,
        private val onItemClicked: (pos: Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener {
                // Only the position crosses this boundary, and the holder keeps no reference to
                // its item.
                onItemClicked(absoluteAdapterPosition)
            }
        }

        // 绑定数据 Bind data
        fun bind(item: UserSensor) {
            binding.nameTextView.text = item.name
            // Both branches set visibility, so a recycled row never keeps the icon state of an
            // earlier sensor.
            if(item.isShared){
                binding.statusIconView.visibility = View.VISIBLE
            }else{
                binding.statusIconView.visibility = View.GONE
            }
        }

        companion object {
            fun create(parent: ViewGroup, onItemClicked: (pos: Int) -> Unit): ItemViewHolder {
                val binding = ListItemUserSensorBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return ItemViewHolder(binding, onItemClicked)
            }
        }
    }

    class UserListSensorListDiff : DiffUtil.ItemCallback<UserSensor>() {

        override fun areItemsTheSame(oldItem: UserSensor, newItem: UserSensor): Boolean {
            // Rows are matched by id alone. A sensor whose name or shared flag changes is rebound
            // in place rather than removed and re-added.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: UserSensor, newItem: UserSensor): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder.create(parent) { pos: Int ->
            val item = currentList.getOrNull(pos) ?: return@create
            onItemClicked(item)
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = currentList[position]
        holder.bind(item)
    }
}
