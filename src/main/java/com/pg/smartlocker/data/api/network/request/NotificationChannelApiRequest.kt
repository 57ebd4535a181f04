package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.config.LockerConfig

/** Body of the push channel update (POST channel): this phone and the channel changes. */
class NotificationChannelApiRequest(
    val operates: List<NotificationChannelOperate>,
    val device: String = LockerConfig.getOrCreateUuid(),
    val platform: String = "ANDROID"
)
