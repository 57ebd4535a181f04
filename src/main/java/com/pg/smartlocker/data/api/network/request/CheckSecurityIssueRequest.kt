package com.pg.smartlocker.data.api.network.request

/** Checks the answer to a security question. */
class CheckSecurityIssueRequest(
    val email: String?,
    val question: String?,
    val answer: String?
) : BaseRequest()
