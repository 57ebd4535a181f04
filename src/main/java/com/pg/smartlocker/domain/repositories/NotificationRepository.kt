/*
 * Subscribes or unsubscribes push notification channels.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.api.network.request.NotificationChannelOperate

interface NotificationRepository {
    suspend fun updateChannels(operates: List<NotificationChannelOperate>)
}
