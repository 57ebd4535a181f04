/*
 * Candidate payload, sent and received (Gson).
 */
package com.quarinor.webrtc.bean

data class CandidateMessage(
    val candidate: IceCandidateBean
) : MessagePayload()
