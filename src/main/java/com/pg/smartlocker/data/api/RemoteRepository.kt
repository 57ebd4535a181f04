/*
 * Server side of the lock lists: refreshes the account's locks from the server into the local
 * store (remoteData), deletes a lock on the server, and fetches the home page's new-feature tip
 * and ad. The LiveData results follow Data's codes: 1 started, 0 done (data), -1 failed (error).
 */
package com.pg.smartlocker.data.api

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.Error
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.DeleteLockRequest
import com.pg.smartlocker.data.api.network.response.Ad
import com.pg.smartlocker.data.api.network.response.ResponseData
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.NewFeature
import com.pg.smartlocker.data.cache.dao.UserManager
import com.pg.smartlocker.data.config.LockerConfig
import rx.Observable

class RemoteRepository {

    /** Each read starts a refresh of the account's locks and returns its progress. */
    val remoteData: LiveData<Data<Any?>>
        get() {
            val liveData = MutableLiveData<Data<Any?>>(Data(1))
            val email = LockerConfig.getUserEmail()
            PGNetManager.getInstance().queryAccount(email).subscribe(resultSubscriber(liveData) { bean ->
                UserManager.getInstance().syncAccountInfo(bean, email, LockerConfig.getAccountPwdCiphertext())
            })
            return liveData
        }

    fun deleteLock(bluetoothBean: BluetoothBean): LiveData<Data<Any?>> {
        val liveData = MutableLiveData<Data<Any?>>(Data(1))
        PGNetManager.getInstance().deleteLock(bluetoothBean.uuid, DeleteLockRequest.MODE_D, bluetoothBean.pmcId.toString())
            .subscribe(resultSubscriber(liveData) { })
        return liveData
    }

    fun getNewFeature(lockType: Int): Observable<NewFeature> =
        PGNetManager.getInstance().fetchLockNewFeature(lockType).flatMap { dataOf(it) }

    fun getAd(): Observable<Ad> = PGNetManager.getInstance().fetchAd().flatMap { dataOf(it) }

    private fun <T> dataOf(response: ResponseData<T>): Observable<T> {
        val data = response.data
        return if (response.isSucess && data != null) Observable.just(data) else Observable.empty()
    }

    private fun <T : BaseResponseBean> resultSubscriber(
        liveData: MutableLiveData<Data<Any?>>,
        onSuccess: (T) -> Unit
    ) = object : BaseSubscriber<T>() {
        override fun onNext(t: T) {
            super.onNext(t)
            if (t.isSucess) {
                onSuccess(t)
                liveData.value = Data(0, t)
            } else {
                liveData.value = Data(-1, error = Error(t.cod, t.errorInfo))
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            liveData.value = Data(-1, error = Error(e.message))
        }
    }
}
