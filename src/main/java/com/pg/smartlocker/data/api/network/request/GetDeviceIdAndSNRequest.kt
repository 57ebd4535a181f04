package com.pg.smartlocker.data.api.network.request

/** Resolves a QR code to device id and serial number. */
class GetDeviceIdAndSNRequest(val qrCode: String?) : BaseRequest()
