package com.pg.smartlocker.data.api.network.bean

/** Kind of product limit checked for a lock before something new is added to it. */
enum class CheckDeviceLimitType {
    AIR_TRANSFER, E_BADGE, OFFLINE_ACCESS, PASSWORD
}
