/*
 * Holds the fields for removing this install's FCM push registration. Every default is read from
 * LockerConfig or the app instance at construction, and only appId carries a renamed wire key.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.data.config.LockerConfig

data class UnRegistrationsRequest(
    val support: String = "FCM",
    val platform: String = "ANDROID",
    var deviceId: String = LockerConfig.getOrCreateUuid(),
    var userId: String = LockerConfig.getUserEmail(),
    var token: String = LockerConfig.getFcmToken(),
    @SerializedName("app_id")
    var appId: String = PGApp.getInstance().packageName
) : BaseRequest()
