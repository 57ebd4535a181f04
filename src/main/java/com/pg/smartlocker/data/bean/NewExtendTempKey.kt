/*
 * The extended part of a shared key in its current format (the backup's newExtend, and
 * AccessUser.extendTempKey): the lock's camera account, gateway, hub and cloud (IoT) identity, the
 * holder's permissions and work-space request type. Field names are the JSON names.
 */
package com.pg.smartlocker.data.bean

import com.google.gson.Gson

data class NewExtendTempKey(
    var aipnDid: String? = null,
    var aipnPassword: String? = null,
    var cameraAccount: String? = null,
    var cameraToken: String? = null,
    var gatewayVersion: String? = null,
    var hubId: String? = null,
    var hubVersion: String? = null,
    var deviceName: String? = null,
    var deviceSecret: String? = null,
    var productKey: String? = null,
    var iothost: String? = null,
    var permission: Int = 0,
    var requestType: String? = null,
    var gwModel: String? = null,
    var camModel: String? = null,
    var clientId: String? = null,
    var rfList: List<DoorSensor>? = null,
    var showVersion: String? = null,
    var hasLogPermission: Boolean = false,
    var hasSettingPermission: Boolean = false,
    var unicodeName: String? = null
) {
    fun getIotdm(): String? = deviceName

    fun getIotsecret(): String? = deviceSecret

    fun getIotprodkey(): String? = productKey

    fun getJsonString(): String = Gson().toJson(this)
}
