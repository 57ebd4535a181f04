package com.pg.smartlocker.data.api.network.request

/** Checks an SMS verification code sent to zone + phone. */
class CheckVerifyCodeRequest : BaseRequest() {
    var account: String? = null
    var zone: String? = null
    var telno: String? = null
    var token: String? = null
    var userLoginType: String? = null
    var type: String? = null

    fun setZoneAndPhone(zone: String?, phone: String?) {
        this.zone = zone
        this.telno = phone
    }
}
