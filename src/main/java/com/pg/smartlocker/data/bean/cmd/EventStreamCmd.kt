/*
 * Reads a camera lock's recorded events between startTime and endTime through the camera
 * connection the caller opened, as an Observable that emits the list once.
 */
package com.pg.smartlocker.data.bean.cmd

import com.pg.camera.sdk.CameraManager
import com.pg.camera.sdk.bean.Recording
import com.pg.camera.sdk.callback.CameraCallback
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.bean.BluetoothBean
import rx.Emitter
import rx.Observable

class EventStreamCmd {
    fun getEventList(bluetoothBean: BluetoothBean, startTime: Long, endTime: Long): Observable<List<Recording>> =
        Observable.create({ emitter ->
            CameraManager.getInstance().getEventList(startTime, endTime, object : CameraCallback<List<Recording>> {
                override fun onFailure(errorCode: Int) {
                    emitter.onError(ResponseThrowable(errorCode.toString(), "event list of ${bluetoothBean.lockName}"))
                }

                override fun onSuccess(list: List<Recording>) {
                    emitter.onNext(list)
                    emitter.onCompleted()
                }
            })
        }, Emitter.BackpressureMode.BUFFER)
}
