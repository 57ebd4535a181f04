/*
 * Describes the payload for fetching the TapCom relation list, which carries only tapcomToken. The
 * companion wraps construction and RequestBody conversion, and getLogId names the logger resource
 * for this call.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.api.network.bean.RequestBody

/**
 * RequestBody
 *
 * Params:
 * tapcomToken*: string
 * */

data class TapComRelationListRequest(
		@SerializedName("tapcomToken")
		val tapcomToken: String
) : BaseApiRequest() {
	companion object {
		fun create(tapcomToken: String) = TapComRelationListRequest(tapcomToken)

		fun createRequestBody(tapcomToken: String): RequestBody = create(tapcomToken).createRequestBody()
	}

	override val logId: Int get() = R.string.logger_api_get_tapcom_relation_list
}
