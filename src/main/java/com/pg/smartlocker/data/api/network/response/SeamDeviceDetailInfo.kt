/*
 * Gson maps one device-detail JSON object onto SeamDeviceDetailInfo, which holds both camelCase
 * app keys (ids, tapcom and intercom settings) and snake_case device keys (identity, location,
 * capability flags). Every property is nullable and defaults to null, so a key missing from the
 * JSON leaves its property null and callers must null-check each one.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

/**
 * Two properties take their JSON key under another name: pmcId is read from "firmsId" and
 * intercomLocation from "intercomFence". intercomDnd has no annotation, so under Gson's default
 * naming it matches the key "intercomDnd". With Gson's default handling, customMetadata, errors
 * and warnings hold untyped values, with nested objects read as maps and numbers as Double.
 */
data class SeamDeviceDetailInfo(
        @SerializedName("firmsId")
        val pmcId: Long? = null,
        @SerializedName("propertyId")
        val propertyId: Long? = null,
        @SerializedName("roomId")
        val roomId: Long? = null,
        @SerializedName("tapcomSwitch")
        val tapcomSwitch: String? = null,
        val intercomDnd: String? = null,
        @SerializedName("intercomFence")
        val intercomLocation: String? = null,

        @SerializedName("device_id")
        val deviceId: String? = null,
        @SerializedName("device_type")
        val deviceType: String? = null,
        @SerializedName("display_name")
        val displayName: String? = null,
        @SerializedName("nickname")
        val nickname: String? = null,
        @SerializedName("properties")
        val properties: DeviceProperties? = null,
        @SerializedName("location")
        val location: SeamLocation? = null,
        @SerializedName("is_managed")
        val isManaged: Boolean? = null,
        @SerializedName("connected_account_id")
        val connectedAccountId: String? = null,
        @SerializedName("workspace_id")
        val workspaceId: String? = null,
        @SerializedName("created_at")
        val createdAt: String? = null,
        @SerializedName("capabilities_supported")
        val capabilitiesSupported: List<String>? = null,
        @SerializedName("custom_metadata")
        val customMetadata: Map<String, Any>? = null,
        @SerializedName("errors")
        val errors: List<Any>? = null,
        @SerializedName("warnings")
        val warnings: List<Any>? = null,

        /**门锁操作能力*/
        @SerializedName("can_remotely_lock")
        val canRemotelyLock: Boolean? = null,
        @SerializedName("can_remotely_unlock")
        val canRemotelyUnlock: Boolean? = null,
        @SerializedName("can_unlock_with_code")
        val canUnlockWithCode: Boolean? = null,
        @SerializedName("can_program_online_access_codes")
        val canProgramOnlineAccessCodes: Boolean? = null,
        @SerializedName("space_ids")
        val spaceIds: List<String>? = null,
)
