package com.pg.smartlocker.data.api.network.request

/** Resolves a code to serial number and QR code. */
class GetSnAndQrRequest(val code: String?) : BaseRequest()
