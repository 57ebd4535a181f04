/*
 * Reads or switches a lock's rain mode with the lock's rain-mode command (action: query or set,
 * state: 1 on, 0 off); the answer is the command with the lock's reply (Data 1 running, 0 done,
 * -1 failed).
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.ble.BluetoothRepository

class RainModeViewModel(private val bluetoothRepository: BluetoothRepository) : ViewModel() {
    fun sendRainModeCommand(bluetoothBean: BluetoothBean, action: Int, state: Int): MutableLiveData<Data<Any>> =
        bluetoothRepository.rainMode(bluetoothBean, action, state).toDataLiveData()
}
