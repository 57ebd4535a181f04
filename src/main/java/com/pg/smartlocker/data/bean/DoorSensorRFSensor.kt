/*
 * A door sensor state pushed by a hub: the sensor's RF id (FFFFFFFF for the wired sensor of the
 * lock), its status (1 or 2 for the wired sensor's open/closed), and its tamper and low-battery
 * alarms.
 */
package com.pg.smartlocker.data.bean

data class DoorSensorRFSensor(
    val id: String = "",
    val status: Int = 0,
    val isTamper: Boolean = false,
    val isLowVoltage: Boolean = false
)
