/*
 * Parcelable holder for a connect-webview reply that maps snake_case JSON keys to Kotlin
 * properties; every field is nullable and defaults to null, so missing keys leave that field null.
 */
package com.pg.smartlocker.data.api.network.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ConnectWebview(
    @SerializedName("connect_webview_id")
    val connectWebviewId: String? = null,
    @SerializedName("custom_redirect_url")
    val customRedirectUrl: String? = null,
    @SerializedName("custom_redirect_failure_url")
    val customRedirectFailureUrl: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("workspace_id")
    val workspaceId: String? = null
) : Parcelable
