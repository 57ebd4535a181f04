/*
 * Maps lock type codes to the image and text shown in the low-energy Wi-Fi guide for that lock,
 * with a lookup that returns no guide for unsupported types.
 */
package com.pg.smartlocker.common.lock.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.quarinor.smartlock.pro.R

/**
 * 各锁型的 Wifi低功耗使用说明
 */
enum class ConfiguratorWleWiFiGuide(
    val lockType: Int,
    @DrawableRes val guideImageResId: Int,
    @StringRes val guideTextResId: Int
) {
    /**
     * PGK7SWH and PGK7SWHK share one guide image, and every entry shares the same guide text, so
     * only the image varies between models.
     */
    PGK7SWH(102, R.drawable.ic_configurator_wle_wifi_guide_pgk7swhk, R.string.wifi_low_energy_guide_content),
    PGK7SWHK(103, R.drawable.ic_configurator_wle_wifi_guide_pgk7swhk, R.string.wifi_low_energy_guide_content),
    PGK728WHK(104, R.drawable.ic_configurator_wle_wifi_guide_pgk728whk, R.string.wifi_low_energy_guide_content),
    PGK728WRHK(105, R.drawable.ic_configurator_wle_wifi_guide_pgk728wrhk, R.string.wifi_low_energy_guide_content),
    PGK798HK(117, R.drawable.ic_set_wifi_guide_798hk, R.string.wifi_low_energy_guide_content);

    companion object {
        /**
         * 获取锁对应的 [ConfiguratorWleWiFiGuide]
         */
        fun getConfiguratorWleWiFiGuide(lockType: Int): ConfiguratorWleWiFiGuide? {
            // Linear search over all entries, returning the first match; with unique codes at most
            // one matches, and a code not listed here (for example 106) gives null.
            return entries.find { it.lockType == lockType }
        }
    }
}
