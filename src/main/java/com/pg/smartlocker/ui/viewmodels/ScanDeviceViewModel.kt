/*
 * After a device's code was scanned, asks the server for the installation preset registered for
 * that serial number: Data 1 while running, 0 with the preset, -1 when there is none or the
 * request failed (the screen then goes on with the scanned model alone).
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.GetPresetResponse

class ScanDeviceViewModel(private val netManager: PGNetManager = PGNetManager.getInstance()) : ViewModel() {
    fun getPreset(serialNumber: String, @Suppress("UNUSED_PARAMETER") deviceType: Int): MutableLiveData<Data<GetPresetResponse>> =
        netManager.getPreset(serialNumber).successOnly().toDataLiveData()
}
