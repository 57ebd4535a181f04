/*
 * Builds a flat notification list from stored push messages: a header with the count of new
 * messages followed by their bodies, then a "previous" header followed by the old messages. It
 * always returns Success.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.bean.Notification
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.cache.dao.PushMessageDao
import com.pg.smartlocker.domain.repositories.PromotionNotificationRepository

class PromotionNotificationRepositoryImpl : PromotionNotificationRepository{

    override suspend fun loadNotifications(): Result<List<Notification>> {
        val notifications = mutableListOf<Notification>()
        val countNew = PushMessageDao.countNewMessages()
        // A section and its header are added only when its count is above zero, so no messages
        // gives an empty list.
        if(countNew>0){
            notifications.add(Notification.createNewHeader(countNew))
            for(item in PushMessageDao.queryNewMessages()){
                notifications.add(Notification.createBody(item))
            }
        }
        // Old messages always follow new ones, so headers mark where each section starts in the
        // flat list.
        val countOldMessages = PushMessageDao.countOldMessages()
        if(countOldMessages>0){
            notifications.add(Notification.createPreviousHeader())
            for(item in PushMessageDao.queryOldMessages()){
                notifications.add(Notification.createBody(item))
            }
        }
        return  Result.Success(notifications)
    }
}
