/*
 * Subscription tiers in rising order; the level number is what the server and the stored account
 * level use.
 */
package com.pg.smartlocker.pay

import com.pg.smartlocker.data.api.network.response.SubscribeType

enum class PayLevel(val level: Int) {
    NONE(0), LITE(1), BASIC(2), DELUXE(3), PREMIUM(4);

    /** The premium tier (the highest). */
    fun isPremium(): Boolean = this == PREMIUM

    companion object {
        /** The tier with that level number; unknown numbers are no subscription. */
        @JvmStatic
        fun getPayLevel(level: Int): PayLevel = entries.firstOrNull { it.level == level } ?: NONE

        /** The level number of the account's subscription product. */
        @JvmStatic
        fun getPayLevel(type: SubscribeType): Int = when (type) {
            SubscribeType.BASIC -> BASIC.level
            SubscribeType.PREMIUM, SubscribeType.PROFESSIONAL -> PREMIUM.level
        }
    }
}
