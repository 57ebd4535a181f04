/*
 * One piece of a fingerprint template copied between locks (Gson: the cloud keeps them as a JSON
 * array): the sensor's id on the lock, the piece number and the piece as hex.
 */
package com.pg.smartlocker.data.bean.cmd

data class SensorDataInfo(
    val sensorId: Int = 0,
    val sequence: Int = 0,
    val sensorCode: String = "",
)
