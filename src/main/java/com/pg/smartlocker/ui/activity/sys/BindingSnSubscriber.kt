/*
 * Receives a serial-binding reply and hands it to a waiting coroutine; deviceId, activity and
 * continuation must all be set before subscribing. On success it stores the scan-unlock data with
 * no serial and a code built as url + "?" + sn. It resumes with the reply, or with null on error,
 * but only while the activity's scope is active.
 */
package com.pg.smartlocker.ui.activity.sys

import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.response.BindingSnResponse
import com.pg.smartlocker.utils.ScanUnlockUtil
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.isActive

class BindingSnSubscriber : BaseSubscriber<BindingSnResponse>() {
    lateinit var deviceId:String
    lateinit var activity: QrCodeActivity
    lateinit var continuation:CancellableContinuation<BindingSnResponse?>

    override fun onNext(bindingSnResponse: BindingSnResponse) {
        super.onNext(bindingSnResponse)
        if(bindingSnResponse.isSucess){
            ScanUnlockUtil.saveScanUnlockInfo(deviceId, null, bindingSnResponse.url + "?" + bindingSnResponse.sn)
        }
        if(activity.isActive){
            continuation.resume(bindingSnResponse)
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        if(activity.isActive){
            continuation.resume(null)
        }
    }
}
