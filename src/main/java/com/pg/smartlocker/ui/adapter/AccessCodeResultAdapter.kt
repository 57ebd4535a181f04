/*
 * Rows of the access codes read back from the receiving lock, with their copy status; the screen
 * updates statuses in the list and refreshes.
 */
package com.pg.smartlocker.ui.adapter

import android.content.Context
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.AccessCode
import com.pg.smartlocker.ui.adapter.superadapter.SuperAdapter
import com.pg.smartlocker.ui.adapter.superadapter.internal.SuperViewHolder

class AccessCodeResultAdapter(context: Context, layoutResId: Int) : SuperAdapter<AccessCode>(context, layoutResId) {
    override fun bindItem(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: AccessCode) {
        (holder?.getView(R.id.title_text_view) as TextView?)?.text = item.userName
        (holder?.getView(R.id.desc_text_view) as TextView?)?.text = item.typeName
        (holder?.getView(R.id.status_text_view) as TextView?)?.showCopyStatus(item.status)
    }
}
