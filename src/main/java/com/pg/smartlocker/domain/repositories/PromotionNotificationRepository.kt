/*
 * Contract of PromotionNotificationRepository; PromotionNotificationRepositoryImpl implements it.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.bean.Notification
import com.pg.smartlocker.data.bean.Result

interface PromotionNotificationRepository {
    /**
     * Takes no arguments and wraps the loaded notification list in the project's Result type.
     */
    suspend fun loadNotifications(): Result<List<Notification>>
}
