/*
 * An access user that has left the lock's active list (expired, not deleted), with the time it
 * ended for sorting the history newest first.
 */
package com.pg.smartlocker.data.access

data class AccessUserHistory(val accessUser: AccessUser, val historyTime: Long) {
    companion object {
        @JvmStatic
        fun fromUsers(users: List<AccessUser>): List<AccessUserHistory> =
            users.map { AccessUserHistory(it, it.accessTime?.endTime ?: it.createTime) }
    }
}
