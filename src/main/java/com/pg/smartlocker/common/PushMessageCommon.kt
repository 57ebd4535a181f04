/*
 * The unread count of the message center, read from the stored messages off the main thread and
 * handed back on it, and its badge text ("99+" above 99). Reachable from Java as
 * PushMessageCommon.x(), .INSTANCE.x() and .instance.x().
 */
package com.pg.smartlocker.common

import com.pg.smartlocker.PGApp
import com.pg.smartlocker.data.cache.dao.PushMessageDao

class PushMessageCommon private constructor() {
    companion object {
        private const val BADGE_MAX = 99

        @JvmField
        val INSTANCE: Companion = this

        @JvmField
        val instance: Companion = this

        @JvmStatic
        fun loadUnreadPushMessageCount(callback: PushMessageCallback) {
            PGApp.dbExecutor.execute {
                val count = PushMessageDao.countNewMessages()
                PGApp.getMainHandler().post { callback.onNoReadCount(count) }
            }
        }

        @JvmStatic
        fun queryUnreadCount(callback: PushMessageCallback) = loadUnreadPushMessageCount(callback)

        @JvmStatic
        fun getNoReadMessage(callback: PushMessageCallback) = loadUnreadPushMessageCount(callback)

        @JvmStatic
        fun formatCountBadge(count: Int): String = if (count > BADGE_MAX) "$BADGE_MAX+" else count.toString()

        @JvmStatic
        fun formatCount(count: Int): String = formatCountBadge(count)

        @JvmStatic
        fun getNoReadCountString(count: Int): String = formatCountBadge(count)
    }
}
