/*
 * One row per hub already saved on the account; a tap binds the current lock to that hub.
 */
package com.pg.smartlocker.ui.adapter

import android.content.Context
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.MyLockerBean
import com.pg.smartlocker.ui.activity.hub.AddHubActivity
import com.pg.smartlocker.ui.adapter.superadapter.SuperAdapter
import com.pg.smartlocker.ui.adapter.superadapter.internal.SuperViewHolder

class BindHubAdapter(context: Context, layoutResId: Int, private val bluetoothBean: BluetoothBean) :
    SuperAdapter<MyLockerBean>(context, layoutResId) {
    override fun bindItem(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: MyLockerBean) {
        (holder?.getView(R.id.title_text_view) as TextView?)?.text = item.hubId
        holder?.itemView?.setOnClickListener { AddHubActivity.start(it.context, bluetoothBean, item.hubId) }
    }
}
