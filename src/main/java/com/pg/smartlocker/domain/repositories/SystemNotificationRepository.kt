/*
 * Declares separate suspending calls to fetch and to clear system notifications.
 */
package com.pg.smartlocker.domain.repositories

interface SystemNotificationRepository {
    suspend fun fetchSystemNotifications(): Any
    suspend fun clearSystemNotifications(): Any
}
