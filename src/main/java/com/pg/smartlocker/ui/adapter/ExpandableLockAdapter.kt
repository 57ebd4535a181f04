/*
 * Houses with their locks as a two-level list for the access-copy screens: a house row expands to
 * its locks, and a tap on a lock hands it to onLockClick. The data comes from a provider of houses
 * (groups) and locks (children).
 */
package com.pg.smartlocker.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.HouseBean
import com.pg.smartlocker.ui.activity.lock.adapter.ExpandableItemAdapter

abstract class ExpandableLockAdapter(private val onLockClick: (BluetoothBean?) -> Unit) :
    ExpandableItemAdapter<ExpandableLockAdapter.TextHolder, ExpandableLockAdapter.TextHolder>() {

    class TextHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView = itemView.findViewById<View>(R.id.text1) as TextView
    }

    protected abstract fun house(groupPosition: Int): HouseBean?

    protected abstract fun lock(groupPosition: Int, childPosition: Int): BluetoothBean?

    override fun onCreateGroupViewHolder(parent: ViewGroup): TextHolder =
        TextHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_expandable_group, parent, false))

    override fun onCreateChildViewHolder(parent: ViewGroup): TextHolder =
        TextHolder(LayoutInflater.from(parent.context).inflate(R.layout.simple_list_item, parent, false))

    override fun onBindGroupViewHolder(holder: TextHolder, groupPosition: Int, expanded: Boolean) {
        holder.textView.text = house(groupPosition)?.name
    }

    override fun onBindChildViewHolder(holder: TextHolder, groupPosition: Int, childPosition: Int) {
        val lock = lock(groupPosition, childPosition)
        holder.textView.text = lock?.lockName
        holder.itemView.setOnClickListener { onLockClick(lock) }
    }
}
