/*
 * Locks found by a Bluetooth scan, strongest signal first. A device seen again replaces its row
 * (same MAC). Each row shows the lock's name (the known lock's or the key's name when the MAC is
 * the one being looked for, otherwise the advertised name, else the screen's display name), its
 * MAC and signal strength.
 */
package com.pg.smartlocker.ui.adapter

import android.content.Context
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.DeviceBean
import com.pg.smartlocker.data.bean.TempKey
import com.pg.smartlocker.ui.adapter.superadapter.SuperAdapter
import com.pg.smartlocker.ui.adapter.superadapter.internal.SuperViewHolder

class DoorLockAdapter(context: Context, devices: MutableList<DeviceBean>, layoutResId: Int) :
    SuperAdapter<DeviceBean>(context, devices, layoutResId) {

    private var tempKey: TempKey? = null
    private var displayName: String? = null
    private var bluetoothBean: BluetoothBean? = null

    fun setTempKey(tempKey: TempKey?) {
        this.tempKey = tempKey
    }

    fun setDisplayName(displayName: String?) {
        this.displayName = displayName
    }

    fun setBluetoothBean(bluetoothBean: BluetoothBean?) {
        this.bluetoothBean = bluetoothBean
    }

    fun addDevice(device: DeviceBean) {
        val index = mList.indexOfFirst { it.mac.equals(device.mac, ignoreCase = true) }
        if (index >= 0) mList[index] = device else mList.add(device)
        mList.sortByDescending { it.rssi }
        notifyDataSetChanged()
    }

    fun clearDevices() {
        clear()
    }

    fun refresh() {
        clearDevices()
    }

    fun getDeviceCount(): Int = mList.size

    private fun nameOf(device: DeviceBean): String? {
        val lock = bluetoothBean
        return when {
            lock != null && lock.mac.equals(device.mac, ignoreCase = true) -> lock.lockName
            tempKey != null && !tempKey?.na.isNullOrEmpty() && device.name.isNullOrEmpty() -> tempKey?.na
            !device.name.isNullOrEmpty() -> device.name
            else -> displayName
        }
    }

    override fun bindItem(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: DeviceBean) {
        (holder?.getView(R.id.title_text_view) as TextView?)?.text = nameOf(item)
        (holder?.getView(R.id.desc_text_view) as TextView?)?.text = item.mac
        (holder?.getView(R.id.rssi_text_view) as TextView?)?.text =
            mContext.getString(R.string.scan_device_rssi, item.rssi)
    }
}
