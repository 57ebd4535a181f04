/*
 * The lock's welcome-mode time slots, grouped (for example by kind of day), each with its title,
 * its time range and an on/off switch. Outside edit mode a tap opens the slot and the switch turns
 * it on or off; in edit mode each slot shows a check box and taps select slots for deletion
 * (getSelectedItems gives their ids).
 */
package com.pg.smartlocker.ui.activity.lock.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.adapter.WelcomeModeChildData
import com.pg.smartlocker.data.bean.adapter.WelcomeModeDataProvider
import com.pg.smartlocker.data.bean.welcome.WelcomeMode
import java.util.Locale

/**
 * Child rows carry the slot callbacks: onItemClick opens a slot and onItemSwitch turns it on or
 * off.
 */
class WelcomeModeListAdapter(
    @Suppress("UNUSED_PARAMETER") bluetoothBean: BluetoothBean,
    private val itemManager: ExpandableItemManager,
    private val onItemClick: (WelcomeMode) -> Unit,
    private val onItemSwitch: (WelcomeMode, Boolean) -> Unit
) : ExpandableItemAdapter<WelcomeModeListAdapter.GroupHolder, WelcomeModeListAdapter.ChildHolder>() {

    /**
     * Null until setData, and counts read as 0 until then.
     */
    private var provider: WelcomeModeDataProvider? = null
    private var editMode = false
    /**
     * Holds slot ids as Int, in tap order, which is the order getSelectedItems returns.
     */
    private val selectedIds = LinkedHashSet<Int>()

    class GroupHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<View>(R.id.text1) as TextView
    }

    class ChildHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox = itemView.findViewById<View>(R.id.item_check_box) as CheckBox
        val titleView = itemView.findViewById<View>(R.id.title_text_view) as TextView
        val timeView = itemView.findViewById<View>(R.id.desc_text_view) as TextView
        val switchView = itemView.findViewById<View>(R.id.item_switch) as CompoundButton
    }

    fun setData(provider: WelcomeModeDataProvider) {
        this.provider = provider
        // Drops selections of slots absent from the new data. For example, selected {3, 7} with
        // only slot 7 left becomes {7}.
        selectedIds.retainAll(allChildren().map { it.welcomeModeTimeSlot.id.toInt() }.toSet())
        notifyDataSetChanged()
    }

    fun isEditMode(): Boolean = editMode

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        // Leaving edit mode drops every selection, so each edit session starts with nothing
        // selected.
        if (!editMode) selectedIds.clear()
        notifyDataSetChanged()
    }

    /** The number of time slots (children), not of rows. */
    fun getItemCount(): Int = allChildren().size

    fun hasSelectedItems(): Boolean = selectedIds.isNotEmpty()

    fun getSelectedItems(): List<Int> = selectedIds.toList()

    private fun allChildren(): List<WelcomeModeChildData> {
        val data = provider ?: return emptyList()
        // Covers all groups whether expanded or not, and skips null children.
        return (0 until data.getGroupCount()).flatMap { g -> (0 until data.getChildCount(g)).mapNotNull { data.getChildItem(g, it) } }
    }

    override fun getGroupCount(): Int = provider?.getGroupCount() ?: 0

    override fun getChildCount(groupPosition: Int): Int = provider?.getChildCount(groupPosition) ?: 0

    override fun onCreateGroupViewHolder(parent: ViewGroup): GroupHolder =
        GroupHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_expandable_group, parent, false))

    override fun onCreateChildViewHolder(parent: ViewGroup): ChildHolder =
        ChildHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_welcome_mode, parent, false))

    override fun onBindGroupViewHolder(holder: GroupHolder, groupPosition: Int, expanded: Boolean) {
        // The title is cleared when the group has no item.
        holder.titleView.text = provider?.getGroupItem(groupPosition)?.title
    }

    override fun onBindChildViewHolder(holder: ChildHolder, groupPosition: Int, childPosition: Int) {
        // Returns without binding when the provider has no item here.
        val child = provider?.getChildItem(groupPosition, childPosition) ?: return
        val mode = child.welcomeModeTimeSlot
        holder.titleView.text = child.headText
        // Example: 7:05 to 18:30 shows as "07:05 - 18:30".
        holder.timeView.text = String.format(
            Locale.getDefault(), "%02d:%02d - %02d:%02d", mode.beginHour, mode.beginMinute, mode.endHour, mode.endMinute
        )
        // The check box and the switch are never visible together: one shows in edit mode and the
        // other outside it.
        holder.checkBox.visibility = if (editMode) View.VISIBLE else View.GONE
        holder.checkBox.isChecked = mode.id.toInt() in selectedIds
        holder.switchView.visibility = if (editMode) View.GONE else View.VISIBLE
        // Clears the recycled row's old listener first, so setting isChecked does not report a
        // switch for another slot.
        holder.switchView.setOnCheckedChangeListener(null)
        holder.switchView.isChecked = mode.enable != 0
        // Fires only after binding, so it reports user toggles for this row's slot.
        holder.switchView.setOnCheckedChangeListener { _, checked -> onItemSwitch(mode, checked) }
        holder.itemView.setOnClickListener {
            if (editMode) {
                // Toggles the slot's selection and updates just this check box, without a full
                // refresh.
                if (!selectedIds.remove(mode.id.toInt())) selectedIds.add(mode.id.toInt())
                holder.checkBox.isChecked = mode.id.toInt() in selectedIds
            } else {
                onItemClick(mode)
            }
        }
    }
}
