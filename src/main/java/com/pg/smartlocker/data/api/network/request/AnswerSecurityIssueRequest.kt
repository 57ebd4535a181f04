package com.pg.smartlocker.data.api.network.request

/** Asks for the security questions of an account. */
class AnswerSecurityIssueRequest(val email: String?) : BaseRequest()
