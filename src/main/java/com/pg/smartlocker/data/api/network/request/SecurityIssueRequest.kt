package com.pg.smartlocker.data.api.network.request

/** Saves an account's security question and answer. */
class SecurityIssueRequest(
    val securityQuestion: String?,
    val securityKey: String?,
    val email: String?
) : BaseRequest()
