/*
 * One row per room a lock can be moved to, with a check mark on the selected room.
 */
package com.pg.smartlocker.ui.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.SelectableRoomItem
import com.pg.smartlocker.ui.adapter.superadapter.SuperAdapter
import com.pg.smartlocker.ui.adapter.superadapter.internal.SuperViewHolder

class TransferRoomAdapter(context: Context, layoutResId: Int) : SuperAdapter<SelectableRoomItem>(context, layoutResId) {
    override fun bindItem(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: SelectableRoomItem) {
        (holder?.getView(R.id.text1) as TextView?)?.text = item.name
        holder?.getView(R.id.item_check_box)?.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
    }
}
