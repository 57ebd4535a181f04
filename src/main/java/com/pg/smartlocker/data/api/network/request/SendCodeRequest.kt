/*
 * Describes a send-code request whose body the companion extension builds with RSA encryption. The
 * constants supply the allowed codeType and codePurpose values. The Type and Purpose annotations
 * mark those fields, but with source retention they are discarded after compilation, so nothing
 * checks the values at runtime.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.api.network.RsaEncryptionStrategy

data class SendCodeRequest(
    @field:SerializedName("mailTo")
    val email: String,

    @field:SerializedName("codeType")
    @Type
    val type: String,

    @field:SerializedName("captchaToken")
    val token: String,

    @field:SerializedName("codePurpose")
    @Purpose
    val purpose: String,

    @field:SerializedName("phoneTo")
    val phone: String? = null,

    @field:SerializedName("appType")
    val appType: String = "QUARINOR",
) : BaseApiRequest() {

    override val logId: Int
        get() = R.string.logger_api_send_code

    companion object {
        /**
         * PHONE and EMAIL go in type (codeType); the four constants below go in purpose
         * (codePurpose).
         */
        const val PHONE = "PHONE"
        const val EMAIL = "EMAIL"

        const val C_PWD = "C_PWD"
        const val C_TELEPHONE = "C_TELEPHONE"
        const val R_ACCOUNT = "R_ACCOUNT"
        const val F_INITIAL = "F_INITIAL"

        fun SendCodeRequest.toRequestBody() = createRequestBody(RsaEncryptionStrategy())

        @Retention(AnnotationRetention.SOURCE)
        annotation class Type

        @Retention(AnnotationRetention.SOURCE)
        annotation class Purpose
    }
}
