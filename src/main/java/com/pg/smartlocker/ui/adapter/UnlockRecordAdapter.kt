/*
 * The lock's unlock history: date label rows and record rows (type from IMulItemViewType). A
 * record row shows who opened (its user name, else the name of the check-in made with the same
 * passcode id), how and when. An optional footer follows the last row.
 */
package com.pg.smartlocker.ui.adapter

import android.content.Context
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.CheckInHistory
import com.pg.smartlocker.data.bean.LockerRecordBean
import com.pg.smartlocker.ui.adapter.superadapter.IMulItemViewType
import com.pg.smartlocker.ui.adapter.superadapter.SuperAdapter
import com.pg.smartlocker.ui.adapter.superadapter.internal.SuperViewHolder

class UnlockRecordAdapter(context: Context?, mulItemViewType: IMulItemViewType<LockerRecordBean>) :
    SuperAdapter<LockerRecordBean>(context, ArrayList(), mulItemViewType) {

    private var bluetoothBean: BluetoothBean? = null
    private var checkInHistory: List<*> = emptyList<Any>()

    fun setBluetoothBean(bluetoothBean: BluetoothBean?) {
        this.bluetoothBean = bluetoothBean
    }

    fun setCheckInHistory(history: List<*>?) {
        checkInHistory = history ?: emptyList<Any>()
    }

    /** Forgets the check-ins of the previous lock or load. */
    fun reset() {
        checkInHistory = emptyList<Any>()
    }

    override fun getData(): ArrayList<LockerRecordBean> = mList as ArrayList<LockerRecordBean>

    private fun userNameOf(record: LockerRecordBean): String? {
        if (!record.userName.isNullOrEmpty()) return record.userName
        return checkInHistory.filterIsInstance<CheckInHistory>()
            .firstOrNull { it.pid == record.intPwdId && (it.uuid == null || it.uuid == (record.uuid ?: bluetoothBean?.uuid)) }
            ?.na
    }

    override fun bindItem(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: LockerRecordBean) {
        if (item.isLabel) {
            (holder?.getView(R.id.date_text_view) as TextView?)?.text = item.dateStr
            return
        }
        (holder?.getView(R.id.title_text_view) as TextView?)?.text = userNameOf(item)
        (holder?.getView(R.id.desc_text_view) as TextView?)?.text = item.openType
        (holder?.getView(R.id.date_text_view) as TextView?)?.text = item.openDate
    }
}
