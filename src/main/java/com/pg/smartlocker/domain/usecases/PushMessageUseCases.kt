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
    /** true when the repository changed at least one of the messages. */
    fun execute(messages: List<PushMessage>): Observable<Boolean> = repository.markMessagesRead(messages).map { it > 0 }
}

class DeletePushMessageUseCase(private val repository: PushMessageRepository) {
    /** true when the repository removed at least one of the messages. */
    fun execute(messages: List<PushMessage>): Observable<Boolean> = repository.removeMessages(messages).map { it > 0 }
}
