/*
 * A lock's sensors and fingerprint enrolment. getSensors reads the sensors this phone has stored
 * for the lock (SensorDao). startSensor gives the lock the code under which it stores the next
 * enrolled fingerprint (FingerprintCmd) and emits that code as the sensor's numbers once the lock
 * confirms; addSensor does the same after applying to the server for a new code
 * (ApplyingFingerprintCodeUseCase) when none is given. An error reply ends the Observable with a
 * ResponseThrowable carrying the lock's code and text, a transport failure with the CmdException.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.SensorBean
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.bean.cmd.SensorResponse
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.FingerprintCmd
import com.pg.smartlocker.data.cache.dao.SensorDao
import com.pg.smartlocker.domain.repositories.SensorRepository
import com.pg.smartlocker.domain.usecases.ApplyingFingerprintCodeUseCase
import rx.Emitter
import rx.Observable

class SensorRepositoryImpl(
    private val applyingFingerprintCodeUseCase: ApplyingFingerprintCodeUseCase
) : SensorRepository {

    override fun getSensors(bluetoothBean: BluetoothBean, sensorType: Int): Observable<List<SensorBean>> =
        Observable.fromCallable { SensorDao.getInstance().getSensors(bluetoothBean.uuid, sensorType).orEmpty() }

    override fun startSensor(bluetoothBean: BluetoothBean, sensorNo: String): Observable<SensorResponse> =
        Observable.create<SensorResponse>({ emitter ->
            val cmd = FingerprintCmd()
            CmdManager.getInstance().sendCmd(bluetoothBean, cmd.getData(bluetoothBean, sensorNo), EVENT,
                object : CmdManager.CmdListener {
                    override fun onSuccess(data: ByteArray?, from: Int, args: CmdArgs?) {
                        cmd.receCmd(data)
                        if (cmd.isSucess) {
                            emitter.onNext(SensorResponse(fpId = sensorNo, sensorNo = sensorNo))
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

    override fun addSensor(bluetoothBean: BluetoothBean, sensorNo: String?): Observable<SensorResponse> =
        if (!sensorNo.isNullOrEmpty()) {
            startSensor(bluetoothBean, sensorNo)
        } else {
            applyingFingerprintCodeUseCase.execute(bluetoothBean.uuid).flatMap { response ->
                val code = response.fpCode
                if (code.isNullOrEmpty()) {
                    Observable.error<SensorResponse>(ResponseThrowable(response.cod ?: "", response.errorInfo))
                } else {
                    startSensor(bluetoothBean, code)
                }
            }
        }

    companion object {
        /** Tag of the command in CmdManager's callbacks (the command code B5). */
        private const val EVENT = 0xB5
    }
}
