/*
 * A room of a workspace (PMC): the property, building and room it is, with their names, as the
 * workspace room list gives them and the workSpacesRoom table stores them.
 */
package com.pg.smartlocker.data.bean

import com.google.gson.annotations.SerializedName

data class WorkSpaceRoom(
    @SerializedName("pmcId")
    var pmcId: Long = 0,
    @SerializedName("pmcName")
    var pmcName: String? = null,
    @SerializedName("propertyId")
    val propertyId: Long = 0,
    @SerializedName("propertyName")
    val propertyName: String? = null,
    @SerializedName("buildingId")
    val buildingId: Long = 0,
    @SerializedName("buildingName")
    val buildingName: String? = null,
    @SerializedName("roomId")
    val roomId: Long = 0,
    @SerializedName("roomName")
    val roomName: String? = null
)
