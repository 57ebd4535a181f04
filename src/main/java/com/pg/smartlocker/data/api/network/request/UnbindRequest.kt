/*
 * Pairs a device id with a serial number for an unbind call.
 */
package com.pg.smartlocker.data.api.network.request

class UnbindRequest(
    val deviceId: String,
    val sn: String
) : BaseRequest() {

}
