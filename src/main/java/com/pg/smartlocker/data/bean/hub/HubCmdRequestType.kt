/*
 * Commands a hub accepts over MQTT; value is the header name of the request.
 */
package com.pg.smartlocker.data.bean.hub

enum class HubCmdRequestType(val value: String) {
    /** Open the hub's BLE channel to a lock. */
    CONNECT("hubConnect"),
    /** Close that channel again. */
    CLOSE("hubCloseConnect"),
    /** Send a lock configuration (wake-up settings) through the open channel. */
    LOCK_CONFIGURATION("lockConfiguration"),
    /** Scan for the locks in the hub's BLE range; the answer lists them (mac, name, rssi). */
    SCAN_DEVICES("scanDevices")
}
