/*
 * Gson maps "timezone" by the field name, since no SerializedName is given.
 */
package com.pg.smartlocker.data.api.network.response

data class SeamLocation(
    val timezone: String? = null
)
