/*
 * Builds the payload for a TapCom update call. create copies the credential id and device id from
 * a MediumTapCom, and the name and uploaded image fields from an AccessProfileInfo.
 * createRequestBody passes the finished object to the createRequestBody it inherits from
 * BaseApiRequest.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.api.network.bean.RequestBody
import com.pg.smartlocker.data.bean.AccessProfileInfo
import com.pg.smartlocker.domain.bean.tapcom.MediumTapCom

class TapComUpdateRequest(
    @SerializedName("crdntlId")
    val crdntlId: Long,
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("imagePath")
    val imagePath: String? = null,
    @SerializedName("imageName")
    val imageName: String? = null
) : BaseApiRequest() {
    /**
     * The log id is a string resource id, not literal text.
     */
    override val logId: Int get() {
        return R.string.logger_api_tapcom_update
    }

    companion object {
        /**
         * MediumTapCom.mediumId becomes crdntlId. When the profile has no upload response,
         * imagePath and imageName are both null, the same as the constructor defaults.
         */
        fun create(mediumTapCom: MediumTapCom, accessProfileInfo: AccessProfileInfo): TapComUpdateRequest {
            return TapComUpdateRequest(
                mediumTapCom.mediumId,
                mediumTapCom.deviceId,
                accessProfileInfo.firstName,
                accessProfileInfo.lastName,
                accessProfileInfo.uploadProfileResponse?.imagePath,
                accessProfileInfo.uploadProfileResponse?.imageName
            )
        }

        fun createRequestBody(request: TapComUpdateRequest): RequestBody {
            return request.createRequestBody()
        }
    }
}
