package com.pg.smartlocker.data.api.network.request

/**
 * Envelope of the common API (PgConfig.getCommonApiUrl / getNewFeatureUrl): a Header naming the
 * service and action, and the action's payload (none for CHECK and FETCH).
 */
class CommonBaseRequest<T> @JvmOverloads constructor(
    val header: Header,
    val data: T? = null
) : BaseRequest()
