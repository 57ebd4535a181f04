/*
 * A lock's sensors and fingerprint enrolment. getSensors reads the sensors this phone has stored
 * for the lock (SensorDao). startSensor gives the lock the code under which it stores the next
 * enrolled fingerprint (BluetoothRepository.fingerprint; a random one when none is given, as the
 * fingerprint guide starts it) and emits that code as the sensor's
 * numbers once the lock confirms; addSensor does the same after applying to the server for a new code
 * (ApplyingFingerprintCodeUseCase) when none is given. An error reply ends the Observable with a
 * ResponseThrowable carrying the lock's code and text, a transport failure with the CmdException.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.SensorBean
import com.pg.smartlocker.data.bean.cmd.SensorResponse
import com.pg.smartlocker.data.ble.BluetoothRepository
import com.pg.smartlocker.data.cache.dao.SensorDao
import com.pg.smartlocker.domain.repositories.SensorRepository
import com.pg.smartlocker.domain.usecases.ApplyingFingerprintCodeUseCase
import org.koin.java.KoinJavaComponent
import rx.Observable

class SensorRepositoryImpl(
    private val applyingFingerprintCodeUseCase: ApplyingFingerprintCodeUseCase
) : SensorRepository {

    private val bluetoothRepository: BluetoothRepository by KoinJavaComponent.inject(BluetoothRepository::class.java)

    override fun getSensors(bluetoothBean: BluetoothBean, sensorType: Int): Observable<List<SensorBean>> =
        Observable.fromCallable { SensorDao.getInstance().getSensors(bluetoothBean.uuid, sensorType).orEmpty() }

    override fun startSensor(bluetoothBean: BluetoothBean, sensorNo: String?): Observable<SensorResponse> =
        bluetoothRepository.fingerprint(bluetoothBean, sensorNo).map { SensorResponse(fpId = it.toString(), sensorNo = it.toString()) }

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
}
