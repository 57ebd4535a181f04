package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Reply with the server time (st, milliseconds). */
class GetSystemTimeBean : BaseResponseBean() {
    var st: Long = 0

    /** The server time as "yyyy-MM-dd HH:mm" in the given time zone id. */
    fun getStFormat(timeZone: String?): String {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        if (!timeZone.isNullOrEmpty()) format.timeZone = TimeZone.getTimeZone(timeZone)
        return format.format(Date(st))
    }
}
