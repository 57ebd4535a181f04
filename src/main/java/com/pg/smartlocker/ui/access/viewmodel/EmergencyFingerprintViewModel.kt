/*
 * Holds the emergency (hostage alarm) fingerprint the screen shows; null when the user has none.
 */
package com.pg.smartlocker.ui.access.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.access.UserSensor

class EmergencyFingerprintViewModel : ViewModel() {
    private val sensor = MutableLiveData<UserSensor?>()

    fun updateSensor(userSensor: UserSensor?) {
        sensor.value = userSensor
    }

    fun currentSensor(): UserSensor? = sensor.value

    fun sensorLiveData(): LiveData<UserSensor?> = sensor
}
