/*
 * Registration payload whose defaults come from app-wide state (package name, current language,
 * stored FCM token and UUID), read each time an instance is built without those arguments.
 */
package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.PGApp
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.utils.language.LanguageManager

data class RegistrationsRequest(
    var packageId: String = PGApp.getInstance().packageName,
    var locale: String = LanguageManager.getCurrentLanguage(),
    var token: String = LockerConfig.getFcmToken(),
    var deviceId: String = LockerConfig.getOrCreateUuid(),
    var appVersion: Int = 149,
    val support: String = "FCM",
    val platform: String = "ANDROID"
) : BaseRequest()
