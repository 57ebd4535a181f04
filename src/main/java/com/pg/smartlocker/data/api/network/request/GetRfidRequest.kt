package com.pg.smartlocker.data.api.network.request

/** Looks up an RF device. */
class GetRfidRequest(val rfid: String?) : BaseRequest()
