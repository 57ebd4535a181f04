/*
 * The lock's power mode as the app and the cloud know it: its value is the dvPowerSavingModel
 * number stored with the lock.
 */
package com.pg.smartlocker.data.ble.cmd.bean

enum class EnergySavingWelcomeMode(val value: Int) {
    NORMAL(0),
    ENERGY_SAVING(1),
    WELCOME(2);

    fun toPowerSavingModel(): Int = value
}
