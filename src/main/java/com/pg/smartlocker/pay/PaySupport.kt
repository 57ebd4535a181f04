/*
 * A limit per subscription tier, as the remote config sends it ({"none":37,"lite":37,...}).
 */
package com.pg.smartlocker.pay

import com.google.gson.annotations.SerializedName

/**
 * A tier given no value holds 0, which LogManager.checkLog treats as no day limit for that tier.
 */
data class PaySupport(
    @SerializedName("none") val none: Int = 0,
    @SerializedName("lite") val lite: Int = 0,
    @SerializedName("basic") val basic: Int = 0,
    @SerializedName("deluxe") val deluxe: Int = 0,
    @SerializedName("premium") val premium: Int = 0,
) {
    /**
     * The when has no else branch, so it compiles only while these five cases cover every
     * PayLevel.
     */
    fun valueFor(level: PayLevel): Int = when (level) {
        PayLevel.NONE -> none
        PayLevel.LITE -> lite
        PayLevel.BASIC -> basic
        PayLevel.DELUXE -> deluxe
        PayLevel.PREMIUM -> premium
    }
}
