/*
 * Model name to model id (the reverse of LockTypeMapper), through the same models (the catalogue in
 * DeviceConfigurations, then the remote config's), ignoring case. A name in neither gives -1, as
 * DeviceManager.modelIdFromCode does for an unknown code.
 */
package com.pg.smartlocker.data.bean.mapper

object LockNameMapper {
    @JvmStatic
    fun getModelCode(lockName: String?): Int {
        if (lockName.isNullOrEmpty()) return -1
        return LockTypeMapper.allModels()
            .firstOrNull { it.name.equals(lockName, ignoreCase = true) }?.modelId ?: -1
    }
}
