package com.pg.smartlocker.data.api.network.response

/** Subscription product of the account. */
enum class SubscribeType {
    BASIC, PREMIUM, PROFESSIONAL
}
