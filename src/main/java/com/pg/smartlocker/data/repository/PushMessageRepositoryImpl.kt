/*
 * Wraps PushMessageDao calls in buffered Observables that each run the query on subscription, emit
 * one value and complete. Each subscription repeats the database call.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.bean.PushMessage
import com.pg.smartlocker.data.cache.dao.PushMessageDao
import com.pg.smartlocker.domain.repositories.PushMessageRepository
import rx.Emitter
import rx.Observable

class PushMessageRepositoryImpl : PushMessageRepository{
    /**
     * Emits the total message count from PushMessageDao.countMessages.
     */
    override fun observeMessages(): Observable<Int>  = Observable.create<Int>({ emitter -> emitMessageCount(emitter) }, Emitter.BackpressureMode.BUFFER)

    /**
     * Emits the number returned by removeMessages for the given list.
     */
    override fun removeMessages(messages: List<PushMessage>): Observable<Int> = Observable.create<Int>({ emitter -> emitMessagesForList(messages, emitter) }, Emitter.BackpressureMode.BUFFER)

    /**
     * Emits the whole message list as one item.
     */
    override fun observePendingMessages(): Observable<List<PushMessage>> = Observable.create({ emitter -> emitMessages(emitter) }, Emitter.BackpressureMode.BUFFER)

    /**
     * Emits the single latest message from queryLatestMessage.
     */
    override fun observeUnreadMessages(): Observable<PushMessage> = Observable.create<PushMessage>({ emitter ->
        emitLatestMessage(emitter)}, Emitter.BackpressureMode.BUFFER)

    /**
     * Emits the number returned by markMessagesRead.
     */
    override fun markMessagesRead(messages: List<PushMessage>): Observable<Int> = Observable.create<Int>({ emitter ->
        emitMarkedMessages(messages, emitter) }, Emitter.BackpressureMode.BUFFER)
    /**
     * Helpers are private infix functions with one argument; each emits exactly one value then
     * onCompleted.
     */
    private infix fun emitMessageCount(emitter: Emitter<Int>){
        val count=PushMessageDao.countMessages()
        emitter.onNext(count)
        emitter.onCompleted()
    }
    private fun emitMessagesForList(messages: List<PushMessage>, emitter: Emitter<Int>){
        val count=PushMessageDao.removeMessages(messages)
        emitter.onNext(count)
        emitter.onCompleted()

    }
    private fun emitMarkedMessages(messages: List<PushMessage>, emitter: Emitter<Int>){
        val count=PushMessageDao.markMessagesRead(messages)
        emitter.onNext(count)
        emitter.onCompleted()
    }
    private infix fun emitLatestMessage(emitter: Emitter<PushMessage>){
        val message=PushMessageDao.queryLatestMessage()
        emitter.onNext(message)
        emitter.onCompleted()
    }
    private infix fun emitMessages(emitter: Emitter<List<PushMessage>>){
        val messages = PushMessageDao.queryMessages()
       emitter.onNext(messages)
        emitter.onCompleted()
    }

}
