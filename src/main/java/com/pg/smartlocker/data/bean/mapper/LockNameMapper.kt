/*
 * Model name to model id (the reverse of LockTypeMapper), through the model catalogue in
 * DeviceConfigurations, ignoring case. A name not in the catalogue gives -1, as
 * DeviceManager.modelIdFromCode does for an unknown code.
 */
package com.pg.smartlocker.data.bean.mapper

import com.pg.smartlocker.common.lock.DeviceConfigurations

object LockNameMapper {
    @JvmStatic
    fun getModelCode(lockName: String?): Int {
        if (lockName.isNullOrEmpty()) return -1
        return DeviceConfigurations.getAllFirebaseDevices().asSequence()
            .flatMap { it.models.orEmpty().asSequence() }
            .firstOrNull { it.name.equals(lockName, ignoreCase = true) }?.modelId ?: -1
    }
}
