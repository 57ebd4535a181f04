/*
 * A fingerprint template read from a lock (sensor_data table): the sensor number it belongs to and
 * the encrypted template data.
 */
package com.pg.smartlocker.data.bean

data class SensorData(
    val id: String?,
    val sensorNo: String?,
    val data: String?,
    val createTime: Long
)
