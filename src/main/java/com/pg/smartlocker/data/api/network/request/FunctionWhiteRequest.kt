/*
 * Holds the same three whitelist fields as a BaseRequest.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName

class FunctionWhiteRequest(
    @SerializedName("targetId")
    val targetId: String,
    @SerializedName("targetType")
    val targetType: String,
    @SerializedName("scene")
    val scene: String
) : BaseRequest() {

    /**
     * Public constants let callers choose any of three scenes and either target type, which the
     * companion of the API variant does not allow.
     */
    companion object {
        const val SCENE_TAPCOM = "TAPCOM"
        const val SCENE_SEAM = "SEAM_FUNC"
        const val SCENE_SCHOOL = "PMC_SCHOOL_SCENE"

        const val TYPE_DEVICE = "DEVICE"
        const val TYPE_USER = "USER"
    }

}
