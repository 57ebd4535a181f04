/*
 * Carries one medium entry bound to a device, parcelable through Parcelize, with getters that
 * default null schedule fields to zero plus schedule and identity checks.
 */
package com.pg.smartlocker.domain.bean.tapcom

import android.os.Parcelable
import com.pg.smartlocker.utils.StringUtils
import kotlinx.parcelize.Parcelize

@Parcelize
data class MediumTapCom(val code: String, val imageUrl: String? = null, val deviceId: String,
                        val endTime: Long? = null, val firstName: String, val lastName: String,
                        val mediumId: Long, val pid: Long, val startTime: Long? = null,
                        val weekData: Int? = null, val message: String? = null,
                        val shortLink: String? = null, val longLink: String? = null,
                        val subAdmin: Boolean = false,
                        val oneTime: Int? = null, var tapcomToken: String? = null, 
                        var tapComAccessCode: TapComAccessCode? = null, var createUserId: Long? = null, 
                        var updateUserId: Long? = null,var createByType: String? = null,
                        var token: String? = null, var updateType: String? = null,
                        var status: String? = null, var createTime: Long = 0L): Parcelable {

    val fullName: String
        get() = StringUtils.getFullName(firstName, lastName)
    /**
     * A null weekData reads as 0, which isRecurring also treats as non-recurring.
     */
    val week: Int
        get() = weekData ?: 0
    /**
     * Absent start or end times both read as 0.
     */
    val fromDateTime: Long
        get() = startTime ?: 0
    val toDateTime: Long
        get() = endTime ?: 0
    /**
     * Only oneTime equal to 1 is true; null or any other value gives false.
     */
    fun isOneTime():Boolean{
        return oneTime != null && oneTime == 1
    }
    fun isRecurring():Boolean{
        return weekData != null && weekData != 0
    }

    /**
     * Compares just code, deviceId, mediumId and pid, whereas data-class equals checks every
     * constructor field, so records differing only in status or tokens still match.
     */
    fun isSame(other: MediumTapCom): Boolean {
        return code == other.code && deviceId == other.deviceId && mediumId == other.mediumId && pid == other.pid
    }
}
