/*
 * One row per house, showing its name; a tap picks the house (the screen reads getItem).
 */
package com.pg.smartlocker.ui.adapter

import android.content.Context
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.HouseBean
import com.pg.smartlocker.ui.adapter.superadapter.SuperAdapter
import com.pg.smartlocker.ui.adapter.superadapter.internal.SuperViewHolder

class AssignHouseAdapter(context: Context, layoutResId: Int) : SuperAdapter<HouseBean>(context, layoutResId) {
    override fun bindItem(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: HouseBean) {
        (holder?.getView(R.id.text1) as TextView?)?.text = item.name
    }
}
