package com.pg.smartlocker.data.api.network.response

/** Reply telling whether the account has sub accounts. */
class SubAccountCheckerResponse(val hasChildUser: Boolean = false) : BaseResponse() {
    /** The shared-user views are shown only to accounts with sub accounts. */
    fun shouldShowSharedViews(): Boolean = isSuccess() && hasChildUser
}
