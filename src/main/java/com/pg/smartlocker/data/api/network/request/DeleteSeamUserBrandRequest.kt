package com.pg.smartlocker.data.api.network.request

/** Unlinks a Seam brand account. */
class DeleteSeamUserBrandRequest(
    val userId: String?,
    val pmcId: Long?
) : BaseRequest()
