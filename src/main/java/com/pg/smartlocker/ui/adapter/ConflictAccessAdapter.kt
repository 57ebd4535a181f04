/*
 * One side (original or receiving lock) of the access codes that clash in a copy: each row shows
 * the code's user name and type.
 */
package com.pg.smartlocker.ui.adapter

import android.content.Context
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.AccessCode
import com.pg.smartlocker.ui.adapter.superadapter.SuperAdapter
import com.pg.smartlocker.ui.adapter.superadapter.internal.SuperViewHolder

class ConflictAccessAdapter(context: Context, items: List<AccessCode>?, layoutResId: Int) :
    SuperAdapter<AccessCode>(context, items?.toMutableList(), layoutResId) {
    override fun bindItem(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: AccessCode) {
        (holder?.getView(R.id.title_text_view) as TextView?)?.text = item.userName
        (holder?.getView(R.id.desc_text_view) as TextView?)?.text = item.typeName
    }
}
