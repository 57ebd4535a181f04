/*
 * SDP text of an answer.
 */
package com.quarinor.webrtc.bean

data class AnswerBean(
    val description: String
)
