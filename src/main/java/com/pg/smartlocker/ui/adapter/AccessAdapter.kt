/*
 * Rows of the access codes of a lock that can be copied: the user's name and type, with a check
 * mark while the code is selected. The screen toggles isSelected and refreshes.
 */
package com.pg.smartlocker.ui.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.AccessCode
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.adapter.superadapter.SuperAdapter
import com.pg.smartlocker.ui.adapter.superadapter.internal.SuperViewHolder

class AccessAdapter(context: Context, layoutResId: Int, @Suppress("UNUSED_PARAMETER") bluetoothBean: BluetoothBean?) :
    SuperAdapter<AccessCode>(context, layoutResId) {

    override fun bindItem(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: AccessCode) {
        (holder?.getView(R.id.title_text_view) as TextView?)?.text = item.userName
        (holder?.getView(R.id.desc_text_view) as TextView?)?.text = item.typeName
        holder?.getView(R.id.item_check_box)?.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
    }
}
