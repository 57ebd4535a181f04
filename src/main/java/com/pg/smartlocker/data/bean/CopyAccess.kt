/*
 * One access code of a copy task as stored in the copy_access table: which code of the original
 * lock (accessId, type) is copied onto which slot of the imitative lock (targetId, targetType),
 * and how far the copy got (status, see AccessCode). Fingerprints also name the stored template
 * (sensorDataId, a sensor number of the sensor_data table); sensorData is that template's data.
 */
package com.pg.smartlocker.data.bean

import com.pg.smartlocker.data.cache.dao.SensorDataDao

class CopyAccess(
    val id: String,
    val taskId: String?,
    val type: Int,
    val typeName: String?,
    var status: Int,
    val userName: String?,
    val accessId: String?,
    val targetId: String?,
    val targetType: Int,
    val createTime: Long,
    val userEmail: String?
) {
    var sensorDataId: String? = null

    /** The encrypted template of a fingerprint, read from the sensor_data table. */
    val sensorData: String?
        get() = sensorDataId?.let { SensorDataDao.findBySensorNo(it)?.data }

    val isOneTime: Boolean get() = type == AccessCode.TYPE_ONE_TIME
    val isTempUser: Boolean get() = AccessCode.isGuestType(type)
    val isFamily: Boolean get() = type == AccessCode.TYPE_FAMILY
    val isFingerprint: Boolean get() = type == AccessCode.TYPE_FINGERPRINT
    val isTargetFamily: Boolean get() = targetType == AccessCode.TYPE_FAMILY
    val isTargetFingerprint: Boolean get() = targetType == AccessCode.TYPE_FINGERPRINT
    val isCopySuccess: Boolean get() = status == AccessCode.STATUS_COPIED
}
