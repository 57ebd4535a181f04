/*
 * Reply listing version strings for each board, a BLE-update flag and a list of
 * FirmwareUpgradeResponse entries.
 */
package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.api.network.response.firmware.FirmwareUpgradeResponse

/** Reply with the newest firmware versions for a lock. */
class GetNewVerBean : BaseResponseBean() {
    var mode: String? = null
    var version: String? = null
    var cameraVersion: String? = null
    var gatewayVersion: String? = null
    var mainBoardVersion: String? = null
    var subBoardVersion: String? = null
    var alertLevel: Int = 0
    var otaSpecial: String? = null
    var note: String? = null
    var bleUpdate: Boolean = false
    var firmwareUpgradeResponseList: ArrayList<FirmwareUpgradeResponse>? = null

    /**
     * Java-style getter for bleUpdate; Kotlin also generates getBleUpdate() for the same property,
     * so both names read one value.
     */
    fun isBleUpdate(): Boolean = bleUpdate
}
