/*
 * Shows each locker as a single row with its local name.
 */
package com.pg.smartlocker.ui.adapter

import android.content.Context
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.MyLockerBean
import com.pg.smartlocker.ui.adapter.superadapter.SuperAdapter
import com.pg.smartlocker.ui.adapter.superadapter.internal.SuperViewHolder

class LockerDeviceAdapter(context: Context, layoutResId: Int) :
    SuperAdapter<MyLockerBean>(context, layoutResId) {
    /**
     * The name is read from mList at layoutPosition rather than from the item parameter, and a
     * null entry leaves the text null.
     */
    public override fun bindItem(viewHolder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: MyLockerBean?) {
        val titleTextView = viewHolder?.getView(R.id.text1) as TextView?
        titleTextView?.text = mList[layoutPosition]?.localName
    }
}
