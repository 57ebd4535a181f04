/*
 * One row per vision lock that a security light can be paired with: the lock's name.
 */
package com.pg.smartlocker.ui.adapter

import android.content.Context
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.adapter.superadapter.SuperAdapter
import com.pg.smartlocker.ui.adapter.superadapter.internal.SuperViewHolder

class ConnectedCameraAdapter(context: Context, layoutResId: Int) : SuperAdapter<BluetoothBean>(context, layoutResId) {
    override fun bindItem(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: BluetoothBean) {
        (holder?.getView(R.id.title_text_view) as TextView?)?.text = item.lockName
    }
}
