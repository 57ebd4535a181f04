/*
 * Picks a battery icon and text colour resource pair for a percentage, for the battery display.
 */
package com.pg.smartlocker.data.bean

import com.quarinor.smartlock.pro.R

data class BatteryUiModel(
        val drawableId: Int,
        val textColorId: Int,
) {
    companion object {
        @JvmStatic
        fun createBatteryUIModel(battery: Int): BatteryUiModel {
            return when {
                battery <= 20 -> {
                    BatteryUiModel(R.drawable.ic_battery_low, R.color.battery_low_color)
                }
                battery <= 30 -> {
                    BatteryUiModel(R.drawable.ic_battery_middle, R.color.battery_middle_color)
                }
                else -> {
                    BatteryUiModel(R.drawable.ic_battery_high, R.color.battery_high_color)
                }
            }
        }
    }
}
