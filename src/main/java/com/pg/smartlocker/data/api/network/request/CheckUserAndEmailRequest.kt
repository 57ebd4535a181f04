package com.pg.smartlocker.data.api.network.request

/** Checks that a user id and e-mail are free. */
class CheckUserAndEmailRequest(
    val id: String?,
    val email: String?
) : BaseRequest()
