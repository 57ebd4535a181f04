/*
 * SDP text of an offer.
 */
package com.quarinor.webrtc.bean

data class OfferBean(
    val description: String
)
