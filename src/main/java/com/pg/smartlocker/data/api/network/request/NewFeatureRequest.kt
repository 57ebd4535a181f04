package com.pg.smartlocker.data.api.network.request

/** Payload asking for the new-feature tip of a lock model. */
class NewFeatureRequest(
    val showTime: String?,
    val name: String?
)
