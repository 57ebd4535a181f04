package com.pg.smartlocker.data.api.network.request

/** Action of a common-API call, sent in its Header. */
enum class Action {
    CHECK, FETCH, LIST, REPORT, TIP
}
