package com.pg.smartlocker.data.bean

/**
 * Query ClientId response data
 */
data class QueryClientIdResponse(
    val clientId: String
)
