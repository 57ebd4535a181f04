/*
 * The optional permissions of an access user, packed into one number for the server and the
 * extended key: bit 0 doorbell, bit 1 video doorbell, bit 2 lock function settings, bit 3 view
 * logs.
 */
package com.pg.smartlocker.data.access

data class AccessUserPermission(
    val doorbellPermission: Boolean = false,
    val videoDoorbellPermission: Boolean = false,
    val lockFunctionSettingPermission: Boolean = false,
    val viewLogPermission: Boolean = false
) {
    fun hasLogPermission(): Boolean = viewLogPermission

    fun toInt(): Int = (if (doorbellPermission) DOORBELL else 0) or
            (if (videoDoorbellPermission) VIDEO_DOORBELL else 0) or
            (if (lockFunctionSettingPermission) LOCK_SETTING else 0) or
            (if (viewLogPermission) VIEW_LOG else 0)

    companion object {
        private const val DOORBELL = 1
        private const val VIDEO_DOORBELL = 2
        private const val LOCK_SETTING = 4
        private const val VIEW_LOG = 8

        @JvmStatic
        fun fromPermissions(
            doorbell: Boolean,
            videoDoorbell: Boolean,
            lockFunctionSetting: Boolean,
            viewLog: Boolean
        ) = AccessUserPermission(doorbell, videoDoorbell, lockFunctionSetting, viewLog)

        @JvmStatic
        fun from(value: Int) = AccessUserPermission(
            value and DOORBELL != 0,
            value and VIDEO_DOORBELL != 0,
            value and LOCK_SETTING != 0,
            value and VIEW_LOG != 0
        )

        @JvmStatic
        fun fromValue(value: Int) = from(value)
    }
}
