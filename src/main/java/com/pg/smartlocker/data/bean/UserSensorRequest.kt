/*
 * Holds a sensor-enrolment request for an access user plus a result status, and turns that status
 * into the title and message of a notice. getStatusByCode maps a device result code to one of the
 * companion constants, which callers store in the mutable status. title and message then pick
 * their text on every read. Being Parcelable, the request can pass between Android components.
 */
package com.pg.smartlocker.data.bean

import android.os.Parcelable
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.pay.PayManager
import com.pg.smartlocker.utils.UIUtil
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserSensorRequest(
    val accessUser: AccessUser,
    val newSensorAction: NewSensorAction,
    val isImprove: Boolean = false,
    var status : Int = 0,
    var isDuressSensor: Boolean = false
) : Parcelable {

    val isDisconnect: Boolean
         get() = status == DIS_CONNECT
    val isLowerPower: Boolean
        get() =  status == LOWER_POWER
    val isCheckBattery: Boolean
        get() =  status == CHECK_BATTERY

    private val isRepeatFingerprint: Boolean
        get() =  status == REPEAT_FINGERPRINT

    private val isLimitReached: Boolean
        get() =  status == LIMIT_REACHED

    /**
     * Branches are checked in order. REPEAT_FINGERPRINT has no branch here and gets the generic
     * failure title, while CHECK_BATTERY and LIMIT_REACHED share the notice title.
     */
    val title: String
        get() =   if (isDisconnect){
            UIUtil.getString(R.string.fingerprint_connect_failed_title)!!
        }else if(isLowerPower){
            UIUtil.getString(R.string.fingerprint_lower_power_tips)!!
        }else if(isCheckBattery){
            UIUtil.getString(R.string.notice)!!
        }else if (isLimitReached){
            UIUtil.getString(R.string.notice)!!
        }else{
            UIUtil.getString(R.string.fingerprint_failed_title)!!
        }

    /**
     * DIS_CONNECT has no branch here, so it shows the generic failure text. Only LIMIT_REACHED
     * builds its text from PayManager, using the user's bluetooth value.
     */
    val message: String
      get() =  if (isLowerPower){
            UIUtil.getString(R.string.fingerprint_lower_power_desc_tips)!!
        }else if(isCheckBattery){
            UIUtil.getString(R.string.invalid_voltage_content)!!
        }else if (isRepeatFingerprint){
            UIUtil.getString(R.string.record_new_change_fingerprint_tips)!!
        } else if (isLimitReached){
            PayManager.getUserLimitMessage(accessUser.bluetooth)
        }else{
            UIUtil.getString(R.string.fingerprint_fail_desc)!!
        }

    companion object{
        const val DIS_CONNECT = 1
        const val LOWER_POWER = 2
        const val CHECK_BATTERY = 3
        const val REPEAT_FINGERPRINT = 4
        const val LIMIT_REACHED = 5

        /**
         * Any code not listed becomes DIS_CONNECT; for example "999" gives status 1 and the
         * connect-failed title.
         */
        fun getStatusByCode(code: String): Int {
            return when(code) {
                "10007" -> {
                    LOWER_POWER
                }
                "10008" -> {
                    CHECK_BATTERY
                }
                "245" -> {
                    REPEAT_FINGERPRINT
                }
                "8001" -> {
                    LIMIT_REACHED
                }
                else-> {
                    DIS_CONNECT
                }
            }
        }
    }
}
