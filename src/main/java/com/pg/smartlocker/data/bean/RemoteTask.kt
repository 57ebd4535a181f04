/*
 * A copy-access task the server keeps for the account (remote cloning from one lock to another):
 * task id, source and target lock ids, the server's status code (see RemoteTaskMapper) and
 * creation time in epoch ms.
 */
package com.pg.smartlocker.data.bean

import com.google.gson.annotations.SerializedName

data class RemoteTask(
    @SerializedName("taskId")
    val taskId: String = "",
    @SerializedName("fromDid")
    val fromDid: String? = null,
    @SerializedName("toDid")
    val toDid: String? = null,
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("createTime")
    val createTime: Long = 0
)
