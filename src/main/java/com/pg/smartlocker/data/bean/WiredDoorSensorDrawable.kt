/*
 * Maps each enum entry to the drawable resource for its door sensor installation image, with
 * DEFAULT pointing at a general install image.
 */
package com.pg.smartlocker.data.bean

import androidx.annotation.DrawableRes
import com.quarinor.smartlock.pro.R

enum class WiredDoorSensorDrawable(
    @DrawableRes val resId: Int
) {
    /**
     * PGK7SWH and PGK728WHK share one drawable, so changing that resource affects both entries.
     */
    PGK7SWH(R.drawable.ic_7swhk_wired_door_sensor_guide),
    PGK728WHK(R.drawable.ic_7swhk_wired_door_sensor_guide),
    PGK728WRHK(R.drawable.ic_728wrhk_wired_door_sensor_guide),
    PGD698D(R.drawable.ic_wired_door_sensor_698d),
    PGD698L(R.drawable.ic_wired_door_sensor_698l),
    PGD679(R.drawable.ic_wired_door_sensor_679d),
    PGD698LL(R.drawable.ic_wired_door_sensor_698ll),
    PGD6Series(R.drawable.ic_wired_door_sensor_628_3),
    LITHIUM_BATTERY_7_SERIES(R.drawable.ic_install_door_sensor_1),
    DEFAULT(R.drawable.ic_install_door_sensor)
}
