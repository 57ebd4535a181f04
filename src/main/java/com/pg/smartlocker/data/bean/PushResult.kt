/*
 * The body of a hub push (MQTT): the lock (device id) it is about, a door sensor state, and the
 * devices a hub scan found.
 */
package com.pg.smartlocker.data.bean

data class PushResult(
    val did: String = "",
    val rfSensor: DoorSensorRFSensor? = null,
    val data: Data? = null
) {
    data class Data(val devices: List<DeviceBean>? = null)
}
