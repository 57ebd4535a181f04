/*
 * Describes the reply to a firmware upgrade check, as Gson builds it from JSON. A top-level alert
 * level, title, content and download URL come first. Then five groups of fields follow, one each
 * for the hub, the front and back MCUs, BLE and the screen. Each group holds a version, a download
 * URL, a file size, a CRC32 string, an MD5 string and a name. The size fields are read through
 * NullableStringToLongTypeAdapter rather than Gson's default number parsing, and every field is
 * nullable except alertLevel.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.ui.adapter.NullableStringToLongTypeAdapter

/**
 * The JSON keys do not match the property names: the "hub" keys fill the wifi properties, and the
 * "front" and "back" keys fill the mcuFront and mcuBack ones. Renaming a property keeps the
 * mapping, but editing a SerializedName value breaks it. alertLevel has no default, so the class
 * has no no-arg constructor. Gson's default construction then skips the Kotlin defaults, so a
 * missing key leaves null, or 0 for alertLevel.
 */
data class FirmwareUpgradeCheckerApiResponse(
    @SerializedName(value = "alertLevel")
    val alertLevel: Int,

    @SerializedName(value = "title")
    val title: String? = null,

    @SerializedName(value = "content")
    val content: String? = null,

    @SerializedName(value = "downloadUrl")
    val downloadUrl: String? = null,

    @SerializedName(value = "hubVer")
    val wifiVersion: String? = null,

    @SerializedName(value = "hubUrl")
    val wifiDownloadUrl: String? = null,

    @JsonAdapter(NullableStringToLongTypeAdapter::class)
    @SerializedName(value = "hubSize")
    val wifiFileSize: Long? = null,

    @SerializedName(value = "hubCrc")
    val wifiCrc32: String? = null,

    @SerializedName(value = "hubMd5")
    val wifiMd5: String? = null,

    @SerializedName(value = "hubName")
    val wifiName: String? = null,

    @SerializedName(value = "frontVer")
    val mcuFrontVersion: String? = null,

    @SerializedName(value = "frontUrl")
    val mcuFrontDownloadUrl: String? = null,

    @JsonAdapter(NullableStringToLongTypeAdapter::class)
    @SerializedName(value = "frontSize")
    val mcuFrontFileSize: Long? = null,

    @SerializedName(value = "frontCrc")
    val mcuFrontCrc32: String? = null,

    @SerializedName(value = "frontMd5")
    val mcuFrontMd5: String? = null,

    @SerializedName(value = "frontName")
    val mcuFrontName: String? = null,

    @SerializedName(value = "backVer")
    val mcuBackVersion: String? = null,

    @SerializedName(value = "backUrl")
    val mcuBackDownloadUrl: String? = null,

    @JsonAdapter(NullableStringToLongTypeAdapter::class)
    @SerializedName(value = "backSize")
    val mcuBackFileSize: Long? = null,

    @SerializedName(value = "backCrc")
    val mcuBackCrc32: String? = null,

    @SerializedName(value = "backMd5")
    val mcuBackMd5: String? = null,

    @SerializedName(value = "backName")
    val mcuBackName: String? = null,

    @SerializedName(value = "bleVer")
    val bleVersion: String? = null,

    @SerializedName(value = "bleUrl")
    val bleDownloadUrl: String? = null,

    @JsonAdapter(NullableStringToLongTypeAdapter::class)
    @SerializedName(value = "bleSize")
    val bleFileSize: Long? = null,

    @SerializedName(value = "bleCrc")
    val bleCrc32: String? = null,

    @SerializedName(value = "bleMd5")
    val bleMd5: String? = null,

    @SerializedName(value = "bleName")
    val bleName: String? = null,

    @SerializedName(value = "screenVer")
    val screenVersion: String? = null,

    @SerializedName(value = "screenUrl")
    val screenDownloadUrl: String? = null,

    @JsonAdapter(NullableStringToLongTypeAdapter::class)
    @SerializedName(value = "screenSize")
    val screenFileSize: Long? = null,

    @SerializedName(value = "screenCrc")
    val screenCrc32: String? = null,

    @SerializedName(value = "screenMd5")
    val screenMd5: String? = null,

    @SerializedName(value = "screenName")
    val screenName: String? = null
) : BaseResponse()
