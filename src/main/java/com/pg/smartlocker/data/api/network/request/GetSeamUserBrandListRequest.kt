/*
 * Wraps only an optional firm id for the user brand list.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName

class GetSeamUserBrandListRequest(@SerializedName("firmsId") val firmsId: Long? = null) : BaseRequest()
