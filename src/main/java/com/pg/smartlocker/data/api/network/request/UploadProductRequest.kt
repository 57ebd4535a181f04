package com.pg.smartlocker.data.api.network.request

import java.io.File

/** Product registration (multipart form): owner, address, lock and proof of purchase file. */
class UploadProductRequest(
    val deviceId: String?,
    val os: String?,
    val osVer: String?,
    val version: String?,
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val phone: String?,
    val zone: String?,
    val address: String?,
    val serialNum: String?,
    val country: String?,
    val pruDate: Long,
    val model: String?,
    val fwVer: String?,
    val salesChannel: String?,
    val file: File?
) : BaseRequest()
