/*
 * Tells what kind of code a lock's password id (pwd id) stands for. Ids below 100 are handed out
 * by the owner (host), ids from 100 to 199 by a long-term user (sub admin) for his guests. Each
 * range keeps one id for its one-time code: 9 for the owner, 49, 69 and 109 for long-term users
 * (the ids UserManager and OneTimePwdDao store one-time codes under).
 */
package com.pg.smartlocker.utils

import com.pg.smartlocker.data.bean.BluetoothBean

class PwdIdUtil private constructor() {

    /** A one-time (single use) code. */
    fun isSingleUser(pwdId: String?): Boolean = pwdId?.trim()?.toIntOrNull() in ONE_TIME_IDS

    /** A guest code the owner made: not the host's code, not the holder's own key, in the owner's range. */
    fun isHostGuest(bean: BluetoothBean?, pwdId: Int, isHost: Boolean): Boolean =
        !isHost && pwdId in HOST_IDS && !isOwnKey(bean, pwdId)

    /** A guest code a long-term user (sub admin) made. */
    fun isSubAdminGuest(bean: BluetoothBean?, pwdId: Int): Boolean =
        pwdId in SUB_ADMIN_IDS && !isOwnKey(bean, pwdId)

    /** A temporary code in the long-term users' range. */
    fun isTempPwdId(bean: BluetoothBean?, pwdId: Int): Boolean = isSubAdminGuest(bean, pwdId)

    /** The id read from the lock (decimal text) is a guest code of this lock. */
    fun matchesPwdId(bean: BluetoothBean?, pwdId: String?, isHost: Boolean): Boolean {
        val id = pwdId?.trim()?.toIntOrNull() ?: return false
        return isHostGuest(bean, id, isHost) || isSubAdminGuest(bean, id)
    }

    /** The id read from the lock is the code this phone holds for the lock. */
    fun matchesLockPwdId(bean: BluetoothBean?, pwdId: String?): Boolean {
        val id = pwdId?.trim()?.toIntOrNull() ?: return false
        return isOwnKey(bean, id)
    }

    private fun isOwnKey(bean: BluetoothBean?, pwdId: Int): Boolean =
        bean != null && bean.pwdId?.trim()?.toIntOrNull() == pwdId

    companion object {
        private val HOST_IDS = 1..99
        private val SUB_ADMIN_IDS = 100..199
        private val ONE_TIME_IDS = setOf(9, 49, 69, 109)

        private val INSTANCE = PwdIdUtil()

        @JvmStatic
        fun getInstance(): PwdIdUtil = INSTANCE
    }
}
