/*
 * One row per lock model in the install-video guide, showing the model's name; a tap opens the
 * install videos of that model (its lock type). setData replaces the rows.
 */
package com.pg.smartlocker.ui.adapter

import android.content.Context
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.activity.guide.InstallVideoGuideActivity
import com.pg.smartlocker.ui.adapter.superadapter.SuperAdapter
import com.pg.smartlocker.ui.adapter.superadapter.internal.SuperViewHolder

class SelectDeviceAdapter(context: Context, layoutResId: Int) : SuperAdapter<BluetoothBean>(context, layoutResId) {
    fun setData(devices: List<BluetoothBean>?) {
        replaceAll(devices)
    }

    override fun bindItem(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: BluetoothBean) {
        (holder?.getView(R.id.title_text_view) as TextView?)?.text = item.lockName
        holder?.itemView?.setOnClickListener { InstallVideoGuideActivity.start(it.context, 0, item.lockType) }
    }
}
