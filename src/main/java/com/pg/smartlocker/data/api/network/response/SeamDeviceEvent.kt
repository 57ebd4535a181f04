/*
 * Holds one device event that Gson reads from a JSON response, with each snake_case key mapped to
 * a camelCase property. Every field is nullable and defaults to null, so a key missing from the
 * payload leaves its property null.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

/**
 * Timestamps stay as raw strings. The two metadata fields are Any?, so Gson fills them with
 * generic maps, lists, strings, numbers or booleans.
 */
data class SeamDeviceEvent(
    @SerializedName("event_id")
    val eventId: String? = null,

    @SerializedName("device_id")
    val deviceId: String? = null,

    @SerializedName("event_description")
    val eventDescription: String? = null,

    @SerializedName("event_type")
    val eventType: String? = null,

    @SerializedName("workspace_id")
    val workspaceId: String? = null,

    @SerializedName("created_at")
    val createdAt: String? = null,

    @SerializedName("occurred_at")
    val occurredAt: String? = null,

    @SerializedName("method")
    val method: String? = null,

    @SerializedName("connected_account_id")
    val connectedAccountId: String? = null,

    @SerializedName("device_custom_metadata")
    val deviceCustomMetadata: Any? = null,

    @SerializedName("connected_account_custom_metadata")
    val connectedAccountCustomMetadata: Any? = null
)
