/*
 * Offer payload, sent and received (Gson).
 */
package com.quarinor.webrtc.bean

data class OfferMessage(
    val offer: OfferBean
) : MessagePayload()
