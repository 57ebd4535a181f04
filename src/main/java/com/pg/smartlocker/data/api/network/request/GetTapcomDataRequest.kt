/*
 * Carries one device id; without SerializedName, Gson uses the property name.
 */
package com.pg.smartlocker.data.api.network.request

class GetTapcomDataRequest(
    val deviceId: String
) : BaseRequest()
