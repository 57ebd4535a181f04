/*
 * What a scanned pairing QR code holds: the device serial number and its activation code.
 */
package com.pg.smartlocker.data.bean

import java.io.Serializable

data class PairBean(
    var serialNumber: String? = null,
    var activationCode: String? = null
) : Serializable {
    fun getInitialCode(): String? = activationCode
}
