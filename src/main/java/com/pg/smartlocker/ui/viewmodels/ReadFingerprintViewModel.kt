/*
 * View model of the copy flow's read step (ReadFingerprintActivity): loads the access codes of the
 * copy task for the imitative lock through AccessCodeListUseCase, and, once the fingerprints are
 * read, checks the codes against what the imitative lock already holds (CopyUseCase's conflict
 * check). Each call returns a new LiveData of Data: status 1 while working, then 0 with the result
 * or -1 with an Error.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.Error
import com.pg.smartlocker.data.bean.AccessCode
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.ConflictAccessData
import com.pg.smartlocker.domain.usecases.AccessCodeListUseCase
import com.pg.smartlocker.domain.usecases.CopyUseCase
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ReadFingerprintViewModel(
    private val accessCodeListUseCase: AccessCodeListUseCase,
    private val copyUseCase: CopyUseCase
) : ViewModel() {

    fun getAccessCodes(taskId: String, imitativeLock: BluetoothBean): MutableLiveData<Data<List<AccessCode>>> {
        val liveData = MutableLiveData<Data<List<AccessCode>>>()
        liveData.postValue(Data(1))
        accessCodeListUseCase.execute(taskId, imitativeLock)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                liveData.postValue(Data(0, it))
            }, {
                liveData.postValue(toError(it))
            })
        return liveData
    }

    fun checkConflictAccess(imitativeLock: BluetoothBean, accessCodes: List<AccessCode>): MutableLiveData<Data<ConflictAccessData>> {
        val liveData = MutableLiveData<Data<ConflictAccessData>>()
        liveData.postValue(Data(1))
        copyUseCase.checkConflictAccess(imitativeLock, accessCodes)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                liveData.postValue(Data(0, it))
            }, {
                liveData.postValue(toError(it))
            })
        return liveData
    }

    private fun <T> toError(throwable: Throwable): Data<T> =
        if (throwable is ResponseThrowable) Data(-1, error = Error(throwable.code, throwable.message))
        else Data(-1, error = Error(throwable.message))
}
