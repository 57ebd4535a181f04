/*
 * Answer payload, sent and received (Gson); also the UpdateAnswer of the data channel.
 */
package com.quarinor.webrtc.bean

data class AnswerMessage(
    val answer: AnswerBean
) : MessagePayload()
