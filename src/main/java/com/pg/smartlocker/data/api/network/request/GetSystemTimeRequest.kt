package com.pg.smartlocker.data.api.network.request

/** Asks for the server time in a time zone. */
class GetSystemTimeRequest : BaseRequest() {
    var tz: String? = null
}
