/*
 * Builds the request that saves a welcome-mode slot again with only its switch changed.
 */
package com.pg.smartlocker.ui.activity.lock

import com.pg.smartlocker.data.bean.welcome.WelcomeMode
import com.pg.smartlocker.data.bean.welcome.WelcomeModeRequest

fun WelcomeMode.toWelcomeModeRequest(enable: Boolean): WelcomeModeRequest =
    WelcomeModeRequest(
        deviceId, WelcomeModeRequest.SYNC, if (enable) 1 else 0,
        beginHour, beginMinute, endHour, endMinute, week
    )
