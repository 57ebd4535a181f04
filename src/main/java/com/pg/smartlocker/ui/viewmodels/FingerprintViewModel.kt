/*
 * Exposes three fingerprint-sensor operations to the UI: stopping a sensor, fetching a sensor's
 * result and applying for a fingerprint code. Each operation follows the same path. A use case is
 * subscribed to, and a fresh LiveData is returned that starts in the loading status. The
 * subscription callbacks then overwrite that LiveData through the companion helpers. No state is
 * shared between calls, so every call gives the caller its own independent stream.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.Error
import com.pg.smartlocker.data.api.network.response.ApplyingFingerprintCodeResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.cmd.SensorResponse
import com.pg.smartlocker.data.ble.cmd.StopSensorCmd
import com.pg.smartlocker.domain.usecases.ApplyingFingerprintCodeUseCase
import com.pg.smartlocker.domain.usecases.FingerprintUseCase
import com.pg.smartlocker.domain.usecases.StopSensorUseCase

// Data status: 1 loading, 0 success, -1 error, 2 completed
class FingerprintViewModel(
    private val useCase: FingerprintUseCase,
    private val applyingFingerprintCodeUseCase: ApplyingFingerprintCodeUseCase,
    private val stopSensorUseCase: StopSensorUseCase
) : ViewModel() {

    /**
     * Returns immediately, in the loading status, and stops the sensor on the given Bluetooth
     * device. Only a success or an error callback is registered, so the final state is either a
     * success holding the StopSensorCmd or an error.
     */
    fun stopSensor(bluetoothBean: BluetoothBean, sensorType: Int): MutableLiveData<Data<StopSensorCmd>> {
        val response = MutableLiveData<Data<StopSensorCmd>>()
        response.value = Data(1)

        stopSensorUseCase.execute(bluetoothBean, sensorType)
            .subscribe({ postStopSensor(response, it) }, { postStopSensorError(response, it) })

        return response
    }

    /**
     * Reads the sensor identified by sensorNo. Like stopSensor, it ends in either success with the
     * SensorResponse or an error, and never reaches the completed status.
     */
    fun fetchSensor(bluetoothBean: BluetoothBean, sensorNo: String): MutableLiveData<Data<SensorResponse>> {
        val response = MutableLiveData<Data<SensorResponse>>()
        response.value = Data(1)

        useCase.execute(bluetoothBean, sensorNo)
            .subscribe({ postSensorResponse(response, it) }, { postSensorError(response, it) })

        return response
    }


    /**
     * Only the device's uuid is passed to the use case. Unlike the other two operations, a
     * completion callback is also registered. As a result, observers can receive one or more
     * successes and then a final completed status, which replaces the last successful value.
     */
    fun applyFingerprintCode(bluetoothBean: BluetoothBean): MutableLiveData<Data<ApplyingFingerprintCodeResponse>> {
        val response = MutableLiveData<Data<ApplyingFingerprintCodeResponse>>()
        response.value = Data(1)

        applyingFingerprintCodeUseCase.execute(bluetoothBean.uuid)
            .subscribe(
                { postFingerprintCode(response, it) },
                { postFingerprintCodeError(response, it) },
                { postCompleted(response) }
            )

        return response
    }

    /**
     * The helpers are static, so they only touch the LiveData passed in and never capture the
     * ViewModel.
     */
    companion object {

        private fun postStopSensor(response: MutableLiveData<Data<StopSensorCmd>>, cmd: StopSensorCmd) {
            response.value = Data(0, cmd)
        }

        private fun postStopSensorError(response: MutableLiveData<Data<StopSensorCmd>>, throwable: Throwable) {
            // A ResponseThrowable carries a code, which goes into Error alongside the message. Any
            // other throwable yields an Error with only its message, which may be null. The
            // stop-sensor, sensor and fingerprint-code error helpers all apply this same rule.
            if (throwable is ResponseThrowable) {
                response.value = Data(-1, error = Error(throwable.code, throwable.message))
            } else {
                response.value = Data(-1, error = Error(throwable.message))
            }
        }

        private fun postSensorResponse(response: MutableLiveData<Data<SensorResponse>>, sensorResponse: SensorResponse) {
            response.value = Data(0, sensorResponse)
        }

        private fun postSensorError(response: MutableLiveData<Data<SensorResponse>>, throwable: Throwable) {
            if (throwable is ResponseThrowable) {
                response.value = Data(-1, error = Error(throwable.code, throwable.message))
            } else {
                response.value = Data(-1, error = Error(throwable.message))
            }
        }

        private fun postFingerprintCode(
            response: MutableLiveData<Data<ApplyingFingerprintCodeResponse>>,
            sensorResponse: ApplyingFingerprintCodeResponse
        ) {
            response.value = Data(0, sensorResponse)
        }

        private fun postFingerprintCodeError(response: MutableLiveData<Data<ApplyingFingerprintCodeResponse>>, throwable: Throwable) {
            if (throwable is ResponseThrowable) {
                response.value = Data(-1, error = Error(throwable.code, throwable.message))
            } else {
                response.value = Data(-1, error = Error(throwable.message))
            }
        }

        /**
         * Generic, so that it can close any Data stream. It sets the completed status with no
         * payload.
         */
        private fun <T> postCompleted(response: MutableLiveData<Data<T>>) {
            response.value = Data(2)
        }
    }


}
