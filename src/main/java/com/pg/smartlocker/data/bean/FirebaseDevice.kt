/*
 * A lock series of the catalogue in DeviceConfigurations: its series id and the models in it.
 */
package com.pg.smartlocker.data.bean

import java.io.Serializable

data class FirebaseDevice(val seriesId: Int, val models: ArrayList<ModelBean>?) : Serializable
