package com.pg.smartlocker.data.api.network.response.firmware

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One firmware package of a lock's upgrade: the chip it is for, its version, download URL, size,
 * MD5 and CRC32 checksums and the file name the server gives.
 */
@Parcelize
data class FirmwareUpgradeResponse(
    val type: FirmwareUpgradeType,
    val version: String,
    val url: String,
    val size: Long,
    val md5: String,
    val crc32: String? = null,
    val fileName: String? = null
) : Parcelable
