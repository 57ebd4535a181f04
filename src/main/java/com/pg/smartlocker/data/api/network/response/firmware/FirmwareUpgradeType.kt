package com.pg.smartlocker.data.api.network.response.firmware

/** The chip a firmware package is for. */
enum class FirmwareUpgradeType {
    WIFI, BLE, MCU_FRONT, MCU_BACK, MCU_SCREEN
}
