/*
 * Which rain-mode tip a lock shows: Wi-Fi low-energy locks, the PGK798HK, or the default one.
 */
package com.pg.smartlocker.data.bean

enum class RainModeResourceType {
    WIFI_LOW_ENERGY_RAIN_MODE,
    PGK798HK_RAIN_MODE,
    DEFAULT_RAIN_MODE
}
