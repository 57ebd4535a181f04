package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName

/** Body of the Alexa account linking: the authorization code and state from the redirect. */
class BindAlexaRequest(
    @SerializedName("code") val code: String,
    @SerializedName("state") val state: String?
)
