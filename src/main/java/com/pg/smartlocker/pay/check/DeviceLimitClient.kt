/*
 * Asks the server whether the lock may take one more item of a kind (code, e-badge, offline
 * access, copy) under its subscription, and goes on only when the server allows it.
 */
package com.pg.smartlocker.pay.check

import com.pg.smartlocker.common.Callback
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.bean.CheckDeviceLimitType
import com.pg.smartlocker.data.api.network.response.DeviceCheckResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.callback.LoadingCallback
import com.pg.smartlocker.pay.PayManager
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R
import rx.android.schedulers.AndroidSchedulers

object DeviceLimitClient {

    @JvmStatic
    fun checkLimit(type: CheckDeviceLimitType, bean: BluetoothBean, loadingCallback: LoadingCallback?, callback: Callback) {
        // The loading view opened here is closed on both the answer and the error path, before
        // anything else is shown.
        loadingCallback?.showLoading()
        // observeOn delivers onNext and onError on the main thread, where the loading view, the
        // toasts and callback run.
        PGNetManager.getInstance().checkDeviceLimit(bean.uuid, type)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseSubscriber<DeviceCheckResponse>() {
                override fun onNext(response: DeviceCheckResponse) {
                    super.onNext(response)
                    loadingCallback?.hideLoading()
                    when {
                        // callback runs only on this success branch, so the caller's action goes
                        // ahead only when the server allows one more item.
                        response.isSucess -> callback.call()
                        // A refusal whose code marks a reached limit gets the subscription-limit
                        // toast for this lock; any other refusal shows the server's own error
                        // text.
                        DeviceCheckResponse.isPasscodeLimitReached(response.cod) -> PayManager.showUserLimitToast(bean)
                        else -> UIUtil.showToast(response.errorInfo)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    loadingCallback?.hideLoading()
                    // A failed request shows a generic retry message and never calls callback, so
                    // the action stays undone.
                    UIUtil.showToast(R.string.try_again)
                }
            })
    }
}
