/*
 * Builds a flat, display-ordered list of Notification rows from PushMessageDao. An optional
 * new-messages section (a header carrying the count, then one body per message) is followed by an
 * optional previous-messages section with its own header. clearSystemNotifications builds the same
 * layout but keeps only messages whose isAlertMessage() is true.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.bean.Notification
import com.pg.smartlocker.data.bean.PushMessage
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.cache.dao.PushMessageDao
import com.pg.smartlocker.domain.repositories.SystemNotificationRepository

class SystemNotificationRepositoryImpl: SystemNotificationRepository {
    override suspend fun fetchSystemNotifications(): Result<List<Notification>> {
        val notifications = mutableListOf<Notification>()

        val newUnreadMessages = PushMessageDao.instance.getNewMessages()
        // An empty section adds neither a header nor bodies. For example, 2 new and 0 previous
        // messages yield [new header (2), body, body], and no messages at all yield an empty list.
        if (newUnreadMessages.isNotEmpty()) {
            notifications.add(Notification.createNewHeader(newUnreadMessages.size))
            newUnreadMessages.forEach {
                notifications.add(Notification.createBody(it))
            }
        }

        val previousMessages = PushMessageDao.instance.getPreviousMessages()
        if (previousMessages.isNotEmpty()) {
            notifications.add(Notification.createPreviousHeader())
            previousMessages.forEach {
                notifications.add(Notification.createBody(it))
            }
        }

        // toList() hands back a separate read-only list, so callers never receive the mutable
        // builder.
        return Result.Success(notifications.toList())
    }

    override suspend fun clearSystemNotifications(): Result<List<Notification>> {
        val notifications = mutableListOf<Notification>()

        val newUnreadMessages = PushMessageDao.instance.getNewMessages()
            .filter {
                it.isAlertMessage()
            }

        if (newUnreadMessages.isNotEmpty()) {
            // The header count is taken after filtering, so it counts only new alert messages; for
            // example, 5 new messages of which 2 are alerts give a header of 2.
            notifications.add(Notification.createNewHeader(newUnreadMessages.size))
            newUnreadMessages.forEach {
                notifications.add(Notification.createBody(it))
            }
        }

        val previousMessages = PushMessageDao.instance.getPreviousMessages()
            .filter {
                it.isAlertMessage()
            }

        if (previousMessages.isNotEmpty()) {
            notifications.add(Notification.createPreviousHeader())
            previousMessages.forEach {
                notifications.add(Notification.createBody(it))
            }
        }

        return Result.Success(notifications.toList())
    }
}
