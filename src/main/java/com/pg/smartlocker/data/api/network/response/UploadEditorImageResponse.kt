/*
 * Gson-mapped result of an editor image upload, describing the stored file by id, file names,
 * content type, size, url and timestamps.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.api.network.BaseResponseBean

data class UploadEditorImageResponse(
    @SerializedName("id")
    val id: Long,
    @SerializedName("filename")
    val filename: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("contentType")
    val contentType: String,
    @SerializedName("size")
    val size: Long,
    @SerializedName("url")
    val url: String,
    @SerializedName("createdAt")
    val createdAt: String,
    @SerializedName("updatedAt")
    val updatedAt: String
) : BaseResponseBean()
