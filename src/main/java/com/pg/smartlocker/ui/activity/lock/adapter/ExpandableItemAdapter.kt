/*
 * Adapter of a two-level list (groups with children) shown through ExpandableItemManager: the
 * subclass tells how many groups and children there are and creates and binds their rows. A tap
 * on a group row expands or collapses it; groups start expanded.
 */
package com.pg.smartlocker.ui.activity.lock.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class ExpandableItemAdapter<GVH : RecyclerView.ViewHolder, CVH : RecyclerView.ViewHolder> {
    internal var wrapper: ExpandableItemManager.WrappedAdapter? = null

    abstract fun getGroupCount(): Int

    abstract fun getChildCount(groupPosition: Int): Int

    abstract fun onCreateGroupViewHolder(parent: ViewGroup): GVH

    abstract fun onCreateChildViewHolder(parent: ViewGroup): CVH

    abstract fun onBindGroupViewHolder(holder: GVH, groupPosition: Int, expanded: Boolean)

    abstract fun onBindChildViewHolder(holder: CVH, groupPosition: Int, childPosition: Int)

    /** Redraws every row after the groups or children changed. */
    fun notifyDataSetChanged() {
        wrapper?.notifyDataSetChanged()
    }
}
