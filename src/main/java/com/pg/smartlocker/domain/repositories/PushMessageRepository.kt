/*
 * Contract of PushMessageRepository; PushMessageRepositoryImpl implements it.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.bean.PushMessage
import rx.Observable

/**
 * Three calls emit Int; observePendingMessages emits a whole list per emission, while
 * observeUnreadMessages emits messages one at a time.
 */
interface PushMessageRepository {
    fun observeMessages(): Observable<Int>
    fun removeMessages(messages: List<PushMessage>): Observable<Int>
    fun observePendingMessages(): Observable<List<PushMessage>>
    fun observeUnreadMessages(): Observable<PushMessage>
    fun markMessagesRead(messages: List<PushMessage>): Observable<Int>
}
