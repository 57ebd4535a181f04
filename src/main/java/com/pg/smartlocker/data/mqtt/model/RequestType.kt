/*
 * Names of the requests sent to the cloud's MQTT/HTTP bridge; type is the header name.
 */
package com.pg.smartlocker.data.mqtt.model

enum class RequestType(val type: String) {
    LOCK_LOG("lockLog"),
    LOCK_COMMAND("lockCommand"),
    DEVICE_STATE("deviceState"),
    UPGRADE_FIRMWARE("upgradeFirmware")
}
