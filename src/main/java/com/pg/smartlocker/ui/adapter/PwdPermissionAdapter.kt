/*
 * The guests and e-keys of a lock: each row shows the user's name, the state of the passcode
 * (guests and one-time codes) and the period it is valid in (in the lock's time zone, as the
 * guest's detail screen shows them).
 * The row type is the bean's tag, given through IMulItemViewType.
 */
package com.pg.smartlocker.ui.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.quarinor.smartlock.pro.R
import com.pg.common.util.TimeUtils
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.UserBean
import com.pg.smartlocker.ui.adapter.superadapter.IMulItemViewType
import com.pg.smartlocker.ui.adapter.superadapter.SuperAdapter
import com.pg.smartlocker.ui.adapter.superadapter.internal.SuperViewHolder
import com.pg.smartlocker.utils.TimeZoneUtil

class PwdPermissionAdapter(
    context: Context?,
    users: MutableList<UserBean>,
    mulItemViewType: IMulItemViewType<UserBean>,
    private val lockBean: BluetoothBean?
) : SuperAdapter<UserBean>(context, users, mulItemViewType) {

    override fun bindItem(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: UserBean) {
        (holder?.getView(R.id.title_text_view) as TextView?)?.text = item.userName
        val timeZone = TimeZoneUtil.getInstance().getTimeZoneFromBean(lockBean)
        val begin = TimeUtils.getLockTime(item.beginDate, timeZone)
        val end = TimeUtils.getLockTime(item.endDate, timeZone)
        (holder?.getView(R.id.date_text_view) as TextView?)?.text =
            if (begin.isEmpty() && end.isEmpty()) "" else "$begin - $end"
        val status = holder?.getView(R.id.status_text_view) as TextView? ?: return
        // Guests and one-time codes only: a family member's row has no period.
        status.isVisible = item.isTempUser || item.isOneTime
        if (!status.isVisible) return
        // Ended lease, running, not yet started, else over (in orange), as TempUserDetailActivity.
        val statusRes = when {
            item.isEndLease -> R.string.end_lease
            TimeUtils.checkValidDate(item.beginDate, item.endDate, item.timeZone) -> R.string.renting
            TimeUtils.checkStartDate(item.beginDate, item.endDate, item.timeZone) -> R.string.coming_soon
            else -> R.string.rented
        }
        status.setText(statusRes)
        status.setTextColor(ContextCompat.getColor(status.context,
            if (statusRes == R.string.rented) R.color.orange else R.color.item_text_description_color))
    }
}
