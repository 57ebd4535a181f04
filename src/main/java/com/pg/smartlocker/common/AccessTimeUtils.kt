/*
 * Whether an access time range can be saved: a recurring window needs its end after its start
 * within the day (an end at midnight counts as the end of the day); a dated range needs its end
 * after its start and after now. An invalid range is reported to the user.
 */
package com.pg.smartlocker.common

import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R

object AccessTimeUtils {

    @JvmStatic
    fun isTimeRangeInvalid(isRecurring: Boolean, startMillis: Long, endMillis: Long): Boolean {
        val invalid = if (isRecurring) with(DateTimeUtils) {
            val end = endMillis.toHHmm().let { if (it == 0) 2400 else it }
            end <= startMillis.toHHmm()
        } else {
            endMillis <= startMillis || endMillis <= System.currentTimeMillis()
        }
        if (invalid) UIUtil.showToast(R.string.incorrect_time_period)
        return invalid
    }
}
