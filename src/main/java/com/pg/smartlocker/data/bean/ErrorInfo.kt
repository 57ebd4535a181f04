/*
 * An error to show: a numeric code (server result code, lock error code or an app code such as
 * 20001) and its message.
 */
package com.pg.smartlocker.data.bean

import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.ResponseThrowable

data class ErrorInfo @JvmOverloads constructor(val resultCode: Int, val resultMessage: String? = null) {

    val errorMessage: String? get() = resultMessage

    val message: String? get() = resultMessage

    val code: Int get() = resultCode

    /** The server refused because the quota is used up (code 8888, as BaseResponseBean.isFull). */
    val isRoomFull: Boolean get() = resultCode == 8888

    /** The server refused because the lock already has the most access users it can hold. */
    val isUserReachLimit: Boolean get() = resultCode == 9022 || resultCode == 9028

    /**
     * The lock refused the Wi-Fi set-up (command 153) of a low-energy Wi-Fi lock for its battery:
     * the battery status F1, the same status the lock's status reply gives (QueryLockStatusCmd).
     */
    val isLowEnergyWiFi: Boolean get() = resultCode == LOW_BATTERY_STATUS

    /** The lock refused a passcode that a HomeKit user already has. */
    fun isSameHomeKitPassword(): Boolean = resultCode == SAME_HOMEKIT_PASSWORD

    companion object {
        /** Lock error code for a passcode that duplicates a HomeKit passcode. */
        const val SAME_HOMEKIT_PASSWORD = 0x1E

        const val UNKNOWN = 20001

        /** The lock's status byte for a battery too low for the job. */
        const val LOW_BATTERY_STATUS = 0xF1

        @JvmStatic
        fun create(code: Int, message: String?) = ErrorInfo(code, message)

        @JvmStatic
        fun fromThrowable(throwable: Throwable?): ErrorInfo = when (throwable) {
            is ResponseThrowable -> ErrorInfo(throwable.code.toIntOrNull() ?: UNKNOWN, throwable.msg)
            is CmdException -> ErrorInfo(throwable.errorCode, throwable.errorMessage)
            else -> ErrorInfo(UNKNOWN, throwable?.message)
        }
    }
}
