/*
 * Rows of the order's lock settings: what each setting is, the value the order asks for, and
 * whether it has been set on the lock yet (from the latest OrderLockSettingModel).
 */
package com.pg.smartlocker.ui.activity.obm.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pg.smartlocker.data.bean.obm.OrderLockSettingModel
import com.pg.smartlocker.ui.activity.obm.viewmodel.OrderLockSettingViewModel
import com.pg.smartlocker.ui.activity.obm.viewmodel.OrderLockSettingViewModel.LockSettingItem
import com.pg.smartlocker.ui.activity.obm.viewmodel.OrderLockSettingViewModel.Type
import com.quarinor.smartlock.pro.R

/**
 * Draws from two inputs: the rows to show and the latest progress model. Changing either redraws
 * every row.
 */
class OrderLockSettingAdapter : RecyclerView.Adapter<OrderLockSettingAdapter.ViewHolder>() {

    /**
     * The adapter keeps its own copy, so later changes to the list passed to setData do not reach
     * it.
     */
    private val items = ArrayList<LockSettingItem>()
    /**
     * Null until the first progress model arrives. Every status is then built from null.
     */
    private var setting: OrderLockSettingModel? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.order_lock_setting_title)
        val value: TextView = view.findViewById(R.id.order_lock_setting_value)
        val status: TextView = view.findViewById(R.id.order_lock_setting_status)
    }

    fun setData(data: List<LockSettingItem>) {
        items.clear()
        items.addAll(data)
        // Replaces all rows at once, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    fun setSetting(setting: OrderLockSettingModel?) {
        this.setting = setting
        // A new model can change any row's status, so all rows are rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_order_lock_setting, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.title.setText(item.type.titleRes)
        // Locking time shows the order's raw value, such as "30". The other rows show on for "1",
        // "true" or "on" (ignoring case) and off for anything else.
        holder.value.text = when {
            item.type == Type.LOCKING_TIME -> item.value
            OrderLockSettingViewModel.isOn(item.value) -> holder.itemView.context.getString(R.string.switch_on)
            else -> holder.itemView.context.getString(R.string.switch_off)
        }
        // Matches every Type, so a new Type needs a branch here too.
        val status = when (item.type) {
            Type.TOUCH_TONE -> setting?.touchTone
            Type.BLUETOOTH_TONE -> setting?.bluetoothTone
            Type.RANDOM_CIPHER -> setting?.randomCipher
            Type.LOCKING_TIME -> setting?.lockingTime
            Type.TOUCH_LOCK -> setting?.touchLock
        }
        // The text and its color come from the same value. It is null when there is no model yet
        // or the model holds nothing for that setting.
        holder.status.text = OrderLockSettingModel.getLockSettingStatus(status)
        holder.status.setTextColor(OrderLockSettingModel.getLockSettingStatusColor(status))
    }
}
