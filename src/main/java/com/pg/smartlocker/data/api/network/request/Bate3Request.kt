package com.pg.smartlocker.data.api.network.request

/** Asks which beta programmes an account belongs to. */
class Bate3Request : BaseRequest() {
    var acct: String? = null
}
