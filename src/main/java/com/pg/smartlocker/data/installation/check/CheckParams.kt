/*
 * The parameters of the installation checks, one class per check.
 */
package com.pg.smartlocker.data.installation.check

import com.pg.smartlocker.data.bean.obm.OrderWelcomeModeConfigModel

sealed class CheckParams {
    /** Whether welcome mode is to be on, and its window when it is. */
    data class WelcomeModeParams(
        val welcomeModeSwitch: Boolean,
        val welcomeModeConfig: OrderWelcomeModeConfigModel?
    ) : CheckParams()
}
