/*
 * Adds or removes locks on this phone's push notification channel (ApiService
 * setNotificationChannel, POST channel). A failed reply throws ResponseThrowable.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.api.NetworkManager
import com.pg.smartlocker.data.api.network.request.NotificationChannelApiRequest
import com.pg.smartlocker.data.api.network.request.NotificationChannelOperate
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.domain.repositories.NotificationRepository

class NotificationRepositoryImpl : NotificationRepository {
    override suspend fun updateChannels(operates: List<NotificationChannelOperate>) {
        val result = NetworkManager.request { setNotificationChannel(NotificationChannelApiRequest(operates)) }
        if (result is Result.Failure) throw ResponseThrowable(result.code.toString(), result.message)
    }
}
