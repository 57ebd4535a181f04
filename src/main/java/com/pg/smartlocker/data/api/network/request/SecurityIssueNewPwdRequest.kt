/*
 * Carries acct, pw and npw; npw copies pw unless given.
 */
package com.pg.smartlocker.data.api.network.request

data class SecurityIssueNewPwdRequest(
    val acct: String,
    val pw: String,
    val npw: String = pw,
) : BaseRequest()
