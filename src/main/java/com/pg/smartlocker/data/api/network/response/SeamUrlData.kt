/*
 * Holds a parsed reply's connect webview and ok flag, each null when absent.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

data class SeamUrlData(
    @SerializedName("connect_webview")
    val connectWeb: ConnectWebview? = null,
    @SerializedName("ok")
    val ok: Boolean? = null
)
