/*
 * A picture or video attached to a feedback (feedback_media_preview table): its URL and media type.
 */
package com.pg.smartlocker.data.bean

import java.io.Serializable

data class FeedbackMediaPreview(
    val id: String,
    val feedbackId: String,
    val type: Int,
    val url: String,
    val createTime: Long = System.currentTimeMillis()
) : Serializable
