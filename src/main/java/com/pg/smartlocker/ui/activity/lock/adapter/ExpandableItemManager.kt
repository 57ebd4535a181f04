/*
 * Shows an ExpandableItemAdapter in a RecyclerView: createWrappedAdapter gives the flat adapter
 * the RecyclerView uses (each expanded group followed by its children), and it keeps which groups
 * are collapsed. It holds its screen only through a WeakReference.
 */
package com.pg.smartlocker.ui.activity.lock.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

/**
 * The owner reference is consulted only in attachRecyclerView, and nothing else here reads it.
 */
class ExpandableItemManager(private val owner: WeakReference<*>) {
    /**
     * Collapsed groups are stored, not expanded ones, so any group not listed counts as expanded.
     * Keys are group positions, so inserting or removing a group shifts which group a stored state
     * belongs to.
     */
    private val collapsedGroups = HashSet<Int>()
    private var recyclerView: RecyclerView? = null

    fun isGroupExpanded(groupPosition: Int): Boolean = groupPosition !in collapsedGroups

    fun toggleGroup(groupPosition: Int) {
        // remove returns false when the group was not collapsed, which then collapses it. Each
        // call flips the state.
        if (!collapsedGroups.remove(groupPosition)) collapsedGroups.add(groupPosition)
        // Refreshes every row, and only once a RecyclerView is attached. Before that, the state
        // changes without a redraw.
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    /**
     * Linking the wrapper lets ExpandableItemAdapter.notifyDataSetChanged reach the RecyclerView.
     * A later call replaces the link with a new wrapper.
     */
    fun createWrappedAdapter(adapter: ExpandableItemAdapter<*, *>): RecyclerView.Adapter<RecyclerView.ViewHolder> =
        WrappedAdapter(adapter).also { adapter.wrapper = it }

    fun attachRecyclerView(recyclerView: RecyclerView) {
        // Once the owner is gone, the view is neither set up nor stored, so toggles redraw
        // nothing. The adapter itself must still be set by the caller.
        if (owner.get() == null) return
        // An existing layout manager is kept, and a vertical list is added only when none is set.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
        this.recyclerView = recyclerView
    }

    /** Flat positions: a group row has childPosition -1. */
    inner class WrappedAdapter(private val adapter: ExpandableItemAdapter<*, *>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Walks the groups in order, each taking one row plus its visible children. Example: group
         * 0 expanded with 2 children, group 1 collapsed; flat 3 passes group 0 (3 to 2, not below
         * 2, down to 0) and returns (1, -1).
         */
        private fun positionAt(flatPosition: Int): Pair<Int, Int> {
            var remaining = flatPosition
            for (group in 0 until adapter.getGroupCount()) {
                if (remaining == 0) return group to -1
                remaining--
                val children = if (isGroupExpanded(group)) adapter.getChildCount(group) else 0
                if (remaining < children) return group to remaining
                remaining -= children
            }
            // Reached for any position at or beyond getItemCount, such as 4 in the example above.
            throw IndexOutOfBoundsException("position $flatPosition")
        }

        /**
         * Must count exactly as positionAt walks. In the example, 1 + 2 + 1 = 4 rows.
         */
        override fun getItemCount(): Int = (0 until adapter.getGroupCount()).sumOf { group ->
            1 + if (isGroupExpanded(group)) adapter.getChildCount(group) else 0
        }

        override fun getItemViewType(position: Int): Int = if (positionAt(position).second < 0) TYPE_GROUP else TYPE_CHILD

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == TYPE_GROUP) adapter.onCreateGroupViewHolder(parent) else adapter.onCreateChildViewHolder(parent)

        @Suppress("UNCHECKED_CAST")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val (group, child) = positionAt(position)
            // Generics are erased at runtime. Each holder was created for its view type, so a
            // group row always gets a group holder.
            val typed = adapter as ExpandableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder>
            if (child < 0) {
                typed.onBindGroupViewHolder(holder, group, isGroupExpanded(group))
                // The listener is set anew on every bind because a recycled row can show a
                // different group.
                holder.itemView.setOnClickListener { toggleGroup(group) }
            } else {
                typed.onBindChildViewHolder(holder, group, child)
            }
        }
    }

    companion object {
        private const val TYPE_GROUP = 0
        private const val TYPE_CHILD = 1
    }
}
