/*
 * Feeds MediumAccess entries into a diff-based list adapter. The adapter builds an
 * AccessHomeViewHolder for each row and passes each item, which may be null, to that holder's
 * bind.
 */
package com.pg.smartlocker.ui.access.adapter.medium

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter4.BaseDifferAdapter
import com.pg.smartlocker.data.bean.MediumAccess

class AccessHomeAdapter : BaseDifferAdapter<MediumAccess, AccessHomeViewHolder>(USER_ACCESS_COMPARATOR) {

    override fun onBindViewHolder(holder: AccessHomeViewHolder, position: Int, item: MediumAccess?) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): AccessHomeViewHolder {
        return AccessHomeViewHolder.create(parent)
    }

    companion object {
        private val USER_ACCESS_COMPARATOR = object : DiffUtil.ItemCallback<MediumAccess>() {

            override fun areItemsTheSame(oldItem: MediumAccess, newItem: MediumAccess): Boolean {
                // An entry is identified by its type and title resource together. Two entries with
                // the same title but different types are separate rows, and a change in any other
                // field counts as a content change.
                return oldItem.type == newItem.type && oldItem.titleId == newItem.titleId
            }

            override fun areContentsTheSame(oldItem: MediumAccess, newItem: MediumAccess): Boolean {
                return oldItem == newItem
            }
        }
    }
}
