/*
 * Model id (a lock's lock type) to model name, through the model catalogue in
 * DeviceConfigurations and then the series the remote config lists (product_lock_model_new, in the
 * catalogue's form; its in-app defaults carry the models the code names that the catalogue lacks).
 * The first entry with the id wins; an id in neither gives null.
 */
package com.pg.smartlocker.data.bean.mapper

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.pg.smartlocker.common.lock.DeviceConfigurations
import com.pg.smartlocker.data.bean.FirebaseDevice
import com.pg.smartlocker.data.bean.ModelBean
import com.pg.smartlocker.data.config.LockerConfig

object LockTypeMapper {
    @JvmStatic
    fun getLockModelName(modelCode: Int): String? =
        allModels().firstOrNull { it.modelId == modelCode }?.name

    /** The catalogue's models, then the remote config's (read only when the catalogue has no match). */
    @JvmStatic
    fun allModels(): Sequence<ModelBean> =
        (DeviceConfigurations.getAllFirebaseDevices().asSequence() + sequence { yieldAll(remoteDevices()) })
            .flatMap { it.models.orEmpty().asSequence() }

    private fun remoteDevices(): List<FirebaseDevice> = try {
        Gson().fromJson(LockerConfig.getProductLockModel(), Array<FirebaseDevice>::class.java)?.asList().orEmpty()
    } catch (e: JsonParseException) {
        emptyList()
    }
}
