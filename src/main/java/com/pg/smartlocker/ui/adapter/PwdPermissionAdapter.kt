/*
 * The guests and e-keys of a lock: each row shows the user's name, the state of the passcode and
 * the period it is valid in. The row type is the bean's tag, given through IMulItemViewType.
 */
package com.pg.smartlocker.ui.adapter

import android.content.Context
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.UserBean
import com.pg.smartlocker.ui.adapter.superadapter.IMulItemViewType
import com.pg.smartlocker.ui.adapter.superadapter.SuperAdapter
import com.pg.smartlocker.ui.adapter.superadapter.internal.SuperViewHolder

class PwdPermissionAdapter(
    context: Context?,
    users: MutableList<UserBean>,
    mulItemViewType: IMulItemViewType<UserBean>,
    @Suppress("UNUSED_PARAMETER") lockBean: BluetoothBean?
) : SuperAdapter<UserBean>(context, users, mulItemViewType) {

    override fun bindItem(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: UserBean) {
        (holder?.getView(R.id.title_text_view) as TextView?)?.text = item.userName
        (holder?.getView(R.id.status_text_view) as TextView?)?.text = item.pwdStatusText
        val begin = item.beginDate
        val end = item.endDate
        (holder?.getView(R.id.date_text_view) as TextView?)?.text =
            if (begin.isNullOrEmpty() && end.isNullOrEmpty()) "" else "$begin - $end"
    }
}
