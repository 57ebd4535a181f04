/*
 * The cloud's answer for a sensor (fingerprint) just enrolled: its id on the lock, the cloud's
 * fingerprint id and the sensor numbers (Gson).
 */
package com.pg.smartlocker.data.bean.cmd

import java.io.Serializable

data class SensorResponse(
    val sensorId: Int = 0,
    val fpId: String? = null,
    val sensorNo: String? = null,
    val subSensorNo: String? = null,
) : Serializable
