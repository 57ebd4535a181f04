/*
 * Provides the rain-mode dialog resources, each a GuideBean paired with its RainModeResourceType
 * so it can go straight into mapOf. All three share the ic_rain_mode image and differ only in tip
 * text. Building allGuideMaps at object initialization reads every delegated property, so all
 * three lazies are evaluated as soon as the object is first used.
 */
package com.pg.smartlocker.common.lock

import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.GuideBean
import com.pg.smartlocker.data.bean.RainModeResourceType

object RainModeResourceMap {

    private val wleGuideLazy = lazy {
        RainModeResourceType.WIFI_LOW_ENERGY_RAIN_MODE to GuideBean(
            R.drawable.ic_rain_mode,
            content = R.string.wle_rain_mode_dialog_tips
        )
    }

    private val pgk798hkGuideLazy = lazy {
        RainModeResourceType.PGK798HK_RAIN_MODE to GuideBean(
            R.drawable.ic_rain_mode,
            content = R.string.vision798hk_rain_mode_dialog_tips
        )
    }

    private val defaultGuideLazy = lazy {
        RainModeResourceType.DEFAULT_RAIN_MODE to GuideBean(
            R.drawable.ic_rain_mode,
            content = R.string.rain_mode_dialog_tips
        )
    }

    val wleGuide by wleGuideLazy

    val pgk798hkGuide by pgk798hkGuideLazy

    val defaultGuide by defaultGuideLazy

    // Declared after the delegated properties so their delegates are initialized first
    val allGuideMaps = mapOf(
        wleGuide,
        pgk798hkGuide,
        defaultGuide
    )

}
