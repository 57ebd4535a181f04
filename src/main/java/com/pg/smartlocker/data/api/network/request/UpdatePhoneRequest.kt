/*
 * Mutable request body whose fields are set one by one before it is sent.
 */
package com.pg.smartlocker.data.api.network.request

/** Changes the account's phone number after its verification. */
class UpdatePhoneRequest : BaseRequest() {
    var account: String? = null
    var zone: String? = null
    var telno: String? = null
    var token: String? = null
    var userLoginType: String? = null
    var reqId: String? = null

    /**
     * Stores the phone number under telno, which is the field name the request carries.
     */
    fun setZoneAndPhone(zone: String?, phone: String?) {
        this.zone = zone
        this.telno = phone
    }
}
