/*
 * One work-space device as the server sends it (getWorkSpaceDeviceInfo / getCpDeviceInfo: the
 * DES3-decrypted obj of the reply, parsed by Gson); WorkSpaceUtil turns it into a BackupLockBean.
 */
package com.pg.smartlocker.data.bean

/**
 * Every parameter has a default, so a no-argument constructor exists and Gson starts from those
 * defaults; a reply carrying only deviceId yields autoLock 0, bleSound false and null strings and
 * rfSensors. A missing sensor list therefore stays null rather than empty, and callers such as
 * WorkSpaceUtil must check it before iterating. Equality and copy cover all the listed fields, so
 * two replies differing in any version string are unequal.
 */
data class WorkSpaceDeviceInfo(
    val dvOwnerUserAcct: String? = null,
    val deviceId: String? = null,
    val masterCode: String? = null,
    val hostCode: String? = null,
    val name: String? = null,
    val timeZone: String? = null,
    val model: String? = null,
    val fwVersion: String? = null,
    val hubId: String? = null,
    val hubVer: String? = null,
    val iotMobileId: String? = null,
    val iotMobileSecret: String? = null,
    val iotProdKey: String? = null,
    val iotHost: String? = null,
    val rfSensors: List<RfSensor>? = null,
    val autoLock: Int = 0,
    val audio: Int = 0,
    val pinCrazy: Int = 0,
    val salesChannel: String? = null,
    val bleSound: Boolean = false,
    val onetouchLockMode: String? = null,
    val p2pDid: String? = null,
    val p2pPwd: String? = null,
    val gwVer: String? = null,
    val cameraVer: String? = null,
    val lockMainVer: String? = null,
    val lockSubVer: String? = null,
    val bleName: String? = null,
    val visionProdVer: String? = null,
    val pcStatus: String? = null,
    val zwaveId: String? = null,
    val keepUnlockFlag: Int = 0,
    val unlockStartTime: String? = null,
    val unlockEndTime: String? = null,
    val screenVerNum: String? = null,
    val rfId: String? = null,
    val gwModel: String? = null,
    val camModel: String? = null,
    val payStatus: String? = null,
    val fpVer: String? = null,
    val lockingMode: String? = null,
    val extend1: String? = null,
    val status: String? = null,
    val data1: String? = null,
    val data2: String? = null,
    val data3: String? = null,
    val paidPlan: String? = null,
    val unicodeName: String? = null,
    val macAddr: String? = null,
    val clientId: String? = null
) {
    /** An RF sensor paired with the device. */
    data class RfSensor(val name: String? = null, val rfId: String? = null, val rfType: Int = 0)
}
