/*
 * Tells the lock to stop enrolling a sensor of the given type (StopSensorCmd, sent as the
 * fingerprint screens send it). The Observable emits the parsed command once the lock confirms;
 * an error reply or a transport failure ends it with a ResponseThrowable or the CmdException.
 */
package com.pg.smartlocker.domain.usecases

import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.StopSensorCmd
import rx.Emitter
import rx.Observable

class StopSensorUseCase {
    fun execute(bluetoothBean: BluetoothBean, sensorType: Int): Observable<StopSensorCmd> =
        Observable.create<StopSensorCmd>({ emitter ->
            val cmd = StopSensorCmd()
            val data = cmd.getData(bluetoothBean, sensorType.toString())
            CmdManager.getInstance().sendCmd(bluetoothBean, data, EVENT, object : CmdManager.CmdListener {
                override fun onSuccess(result: ByteArray?, from: Int, args: CmdArgs?) {
                    cmd.receCmd(result)
                    if (cmd.isSucess) {
                        emitter.onNext(cmd)
                        emitter.onCompleted()
                    } else {
                        emitter.onError(ResponseThrowable(cmd.errorCode.toString(), cmd.errorInfo))
                    }
                }

                override fun onFailure(exception: CmdException, from: Int) {
                    emitter.onError(exception)
                }
            })
        }, Emitter.BackpressureMode.BUFFER)

    companion object {
        private const val EVENT = 28
    }
}
