/*
 * Immutable record of one device event. Every property has a default, so it can be built with no
 * arguments: required strings default to empty and optional fields default to null.
 */
package com.pg.smartlocker.data.bean

data class SeamDeviceEventBean(
    val eventId: String = "",
    val deviceId: String ="",
    val eventDescription: String? =null,
    val eventType: String ="",
    val workspaceId: String? = null,
    val createdAt: Long? = null,
    val occurredAt: Long? = null,
    val method: String? = null,
    val connectedAccountId: String? =null,
    val deviceCustomMetadata: String? = null,
    val connectedAccountCustomMetadata: String? = null,
    val userEmail : String ="",
)
