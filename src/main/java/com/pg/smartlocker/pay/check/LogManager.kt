/*
 * How far back the lock's records may be viewed under the subscription (0 days: no limit).
 */
package com.pg.smartlocker.pay.check

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.pay.PayManager
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R
import java.util.concurrent.TimeUnit

object LogManager {

    @JvmStatic
    fun getMaxDays(bean: BluetoothBean?): Int =
        LockerConfig.getLockLogPaySupport()?.valueFor(PayManager.getPayLevel(bean)) ?: 0

    /** False, with a message, when start lies further back than the tier allows. */
    @JvmStatic
    fun checkLog(bean: BluetoothBean?, start: Long): Boolean {
        val maxDays = getMaxDays(bean)
        if (maxDays <= 0) return true
        val earliest = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(maxDays.toLong())
        if (start >= earliest) return true
        UIUtil.showToast(UIUtil.getString(R.string.utils_log_days_limit, maxDays))
        return false
    }
}
