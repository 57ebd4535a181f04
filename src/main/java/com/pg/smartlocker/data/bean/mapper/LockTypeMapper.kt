/*
 * Model id (a lock's lock type) to model name, through the model catalogue in
 * DeviceConfigurations. The first catalogue entry with the id wins; an id not in the catalogue
 * gives null.
 */
package com.pg.smartlocker.data.bean.mapper

import com.pg.smartlocker.common.lock.DeviceConfigurations

object LockTypeMapper {
    @JvmStatic
    fun getLockModelName(modelCode: Int): String? =
        DeviceConfigurations.getAllFirebaseDevices().asSequence()
            .flatMap { it.models.orEmpty().asSequence() }
            .firstOrNull { it.modelId == modelCode }?.name
}
