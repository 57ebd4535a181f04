/*
 * A video doorbell (vision) being paired: its camera id and password, and when known its serial
 * number, activation code, name and lock MAC.
 */
package com.pg.smartlocker.data.bean

import java.io.Serializable

data class VisionInfo @JvmOverloads constructor(
    val did: String?,
    val password: String?,
    val serialNumber: String? = null,
    val activationCode: String? = null,
    val name: String? = null,
    val mac: String? = null
) : Serializable
