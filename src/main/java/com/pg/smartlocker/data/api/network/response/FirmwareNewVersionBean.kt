/*
 * Reply holding version strings for each board (main, sub, camera, gateway) and download URLs for
 * the main and sub boards.
 */
package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with the newest firmware of a lock model. */
class FirmwareNewVersionBean : BaseResponseBean() {
    var title: String? = null
    var content: String? = null
    var version: String? = null
    var cameraVersion: String? = null
    var gatewayVersion: String? = null
    var mainBoardVersion: String? = null
    var subBoardVersion: String? = null
    /**
     * alertLevel is a plain Int, so it reads 0 whenever no level has been set.
     */
    var alertLevel: Int = 0
    var otaSpecial: String? = null
    var note: String? = null
    var mainBoardUrl: String? = null
    var subBoardUrl: String? = null
    var shortDesc: String? = null
    var backShortDesc: String? = null
}
