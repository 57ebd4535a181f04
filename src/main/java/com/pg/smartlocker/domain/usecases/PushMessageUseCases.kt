/*
 * Use cases of the push message screens, over PushMessageRepository: list the pending messages,
 * mark messages read, remove messages.
 */
package com.pg.smartlocker.domain.usecases

import com.pg.smartlocker.data.bean.PushMessage
import com.pg.smartlocker.domain.repositories.PushMessageRepository
import rx.Observable

class PushSystemMessageListUseCase(private val repository: PushMessageRepository) {
    fun execute(): Observable<List<PushMessage>> = repository.observePendingMessages()
}

class UpdatePushMessageUseCase(private val repository: PushMessageRepository) {
    fun execute(messages: List<PushMessage>): Observable<Int> = repository.markMessagesRead(messages)
}

class DeletePushMessageUseCase(private val repository: PushMessageRepository) {
    fun execute(messages: List<PushMessage>): Observable<Int> = repository.removeMessages(messages)
}
