/*
 * A failed exchange with a hub over BLE or MQTT: a code and the reason text.
 */
package com.pg.smartlocker.data

class HubBleException(val code: Int, override val message: String?) : Exception(message)
