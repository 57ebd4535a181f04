/*
 * The notification centre's stored messages: lists them, marks a set as read (remove from the
 * unread ones) and deletes a set, each reported as Data (1 running, 0 done, -1 failed). The
 * database work runs on the io scheduler.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.bean.PushMessage
import com.pg.smartlocker.domain.repositories.PushMessageRepository
import rx.schedulers.Schedulers

class PushCenterViewModel(private val pushMessageRepository: PushMessageRepository) : ViewModel() {

    fun messages(): MutableLiveData<Data<List<PushMessage>>> =
        pushMessageRepository.observePendingMessages().subscribeOn(Schedulers.io()).toDataLiveData()

    fun remove(messages: List<PushMessage>): MutableLiveData<Data<Int>> =
        pushMessageRepository.markMessagesRead(messages).subscribeOn(Schedulers.io()).toDataLiveData()

    fun delete(messages: List<PushMessage>): MutableLiveData<Data<Int>> =
        pushMessageRepository.removeMessages(messages).subscribeOn(Schedulers.io()).toDataLiveData()
}
