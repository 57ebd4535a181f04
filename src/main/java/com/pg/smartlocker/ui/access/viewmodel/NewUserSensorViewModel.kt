/*
 * Adds a card (or fingerprint) to an access user on the lock: addSensor puts the lock into
 * enrolment for that sensor type (MultipleResult Next once the lock has started), then reads the
 * lock's sensors of that type back (Completed) or reports Error. stopSensor ends the enrolment and
 * reports as a Resource; cancelRequest drops a running add.
 */
package com.pg.smartlocker.ui.access.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.SensorType
import com.pg.smartlocker.data.bean.MultipleResult
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.bean.UserSensorRequest
import com.pg.smartlocker.data.ble.BluetoothRepository
import com.pg.smartlocker.ui.viewmodels.awaitFirst
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NewUserSensorViewModel(private val bluetoothRepository: BluetoothRepository) : ViewModel() {
    private val multipleResult = MutableLiveData<MultipleResult>()
    private val resource = MutableLiveData<Resource<Any>>()
    private var job: Job? = null

    fun getMultipleResultLiveData(): LiveData<MultipleResult> = multipleResult

    fun getResourceLiveData(): LiveData<Resource<Any>> = resource

    fun addSensor(userSensorRequest: UserSensorRequest, sensorType: SensorType) {
        val bluetoothBean = userSensorRequest.accessUser.bluetooth
        job?.cancel()
        multipleResult.value = MultipleResult.Loading
        job = viewModelScope.launch {
            try {
                val started = bluetoothRepository.startSensor(bluetoothBean, sensorType.value).awaitFirst()
                multipleResult.value = MultipleResult.Next(started)
                bluetoothRepository.querySensorByType(bluetoothBean, sensorType.value).awaitFirst()
                multipleResult.value = MultipleResult.Completed
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                multipleResult.value = MultipleResult.Error(t)
            }
        }
    }

    fun stopSensor(accessUser: AccessUser, sensorType: SensorType) {
        job?.cancel()
        resource.value = Resource.Loading
        job = viewModelScope.launch {
            try {
                resource.value = Resource.Success(bluetoothRepository.stopSensor(accessUser.bluetooth, sensorType.value).awaitFirst())
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                resource.value = Resource.Error(t)
            }
        }
    }

    fun cancelRequest() {
        job?.cancel()
        job = null
    }
}
