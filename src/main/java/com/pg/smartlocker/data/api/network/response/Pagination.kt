/*
 * Gson model for paging info; both fields are null when the JSON omits them.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

data class Pagination(
    @SerializedName("has_next_page")
    val hasNextPage: Boolean? = null,
    @SerializedName("next_page_cursor")
    val nextPageCursor: String? = null
)
