package com.pg.smartlocker.data.api.network.response

/** Unit of the interval between app upgrade notices. */
enum class AppUpgradeIntervalType {
    HOUR, DAY, WEEK
}
