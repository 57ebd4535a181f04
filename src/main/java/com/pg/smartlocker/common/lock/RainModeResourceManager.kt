/*
 * Builds the rain-mode guide entry for a lock. The image is always the same, and only the
 * description string depends on the lock's flags.
 */
package com.pg.smartlocker.common.lock

import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.GuideBean

object RainModeResourceManager {

    @JvmStatic
    fun createRainModeGuide(bluetoothBean: BluetoothBean): GuideBean {
        val imageRes = R.drawable.ic_rain_mode
        // The first true flag wins. A lock with both WiFi low energy and 798 support gets the
        // third-gen text, and a lock with no flag set falls back to the other text.
        val descRes = when {
            bluetoothBean.isSupportWiFiLowEnergy -> R.string.setting_function_desc_rain_mode_third_gen
            bluetoothBean.isSupportRainMode798 -> R.string.setting_function_desc_rain_mode_798hk
            bluetoothBean.isSupportRainModeNoScreen -> R.string.setting_function_desc_rain_mode_no_screen
            else -> R.string.setting_function_desc_rain_mode_other
        }
        return GuideBean(imageRes = imageRes, desc = descRes)
    }
}
