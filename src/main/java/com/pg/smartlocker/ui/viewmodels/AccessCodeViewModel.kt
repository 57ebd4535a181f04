/*
 * Wraps two use cases as LiveData of Data: one loads a lock's access codes, the other copies a
 * list of them from an original lock to an imitative lock. Each call creates a new LiveData and
 * passes it Data(1) before subscribing. It then passes Data(0) with each result or Data(-1) with
 * an Error. A ResponseThrowable's code is kept in the Error, while other throwables carry only
 * their message. The ViewModel holds no state of its own and applies no schedulers.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.Error
import com.pg.smartlocker.data.bean.AccessCode
import com.pg.smartlocker.data.bean.AccessCodeEvent
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Task
import com.pg.smartlocker.domain.usecases.AccessCodeUseCase
import com.pg.smartlocker.domain.usecases.CopyUseCase

class AccessCodeViewModel(private val accessCodeUseCase: AccessCodeUseCase, private val copyUseCase: CopyUseCase) : ViewModel() {

    /**
     * Because each call gets a fresh LiveData, repeated loads share no status, and callers must
     * observe the object that is returned.
     */
    fun loadAccessCodes(bluetoothBean: BluetoothBean, imitativeLock: BluetoothBean): MutableLiveData<Data<List<AccessCode>>> {
        val liveData = MutableLiveData<Data<List<AccessCode>>>()
        liveData.postValue(Data(1))
        accessCodeUseCase.execute(bluetoothBean, imitativeLock)
            .subscribe({
                liveData.postValue(Data(0, it))
            }, {
                if (it is ResponseThrowable) {
                    liveData.postValue(Data(-1, error = Error(it.code, it.message)))
                } else {
                    liveData.postValue(Data(-1, error = Error(it.message)))
                }
            })
        return liveData
    }

    /**
     * The onNext lambda passes Data(0) for every AccessCodeEvent emitted, so one copy can produce
     * several Data(0) values.
     */
    fun copyAccessCode(originalLock: BluetoothBean, imitativeLock: BluetoothBean, task: Task, accessCodeList: List<AccessCode>): MutableLiveData<Data<AccessCodeEvent>> {
        val liveData = MutableLiveData<Data<AccessCodeEvent>>()
        liveData.postValue(Data(1))
        copyUseCase.execute(originalLock, imitativeLock, task, accessCodeList)
            .subscribe({
                liveData.postValue(Data(0, it))
            }, {
                if (it is ResponseThrowable) {
                    liveData.postValue(Data(-1, error = Error(it.code, it.message)))
                } else {
                    liveData.postValue(Data(-1, error = Error(it.message)))
                }
            })
        return liveData
    }
}
