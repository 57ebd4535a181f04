package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with an account's security questions. */
class SecurityIssueResponse : BaseResponseBean() {
    var questions: List<Question> = emptyList()

    class Question(val securityQuestion: String?)
}
