package com.pg.smartlocker.data.api.network.request

/** Service addressed by a common-API call, sent in its Header. */
enum class NameSpace {
    APP_UPDATE, AD, NEW_FEATURE
}
