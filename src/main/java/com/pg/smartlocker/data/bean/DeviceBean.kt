/*
 * A BLE device found while scanning: advertised name, MAC address and signal strength.
 */
package com.pg.smartlocker.data.bean

data class DeviceBean(var name: String?, var mac: String?, var rssi: Int)
