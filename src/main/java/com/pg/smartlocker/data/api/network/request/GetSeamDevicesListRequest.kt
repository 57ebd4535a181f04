/*
 * Requests one page of devices: an optional firm id, a page size limit and the cursor to continue
 * from.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName

class GetSeamDevicesListRequest(
    @SerializedName("firmsId") val firmsId: Long? = null,
    @SerializedName("limit") val limit: Int? = null,
    @SerializedName("nextPageCursor") val nextPageCursor: String? = null,
    ) : BaseRequest()
