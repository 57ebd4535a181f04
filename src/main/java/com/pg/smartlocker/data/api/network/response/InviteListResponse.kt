package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with the invitations sent to the account. */
class InviteListResponse : BaseResponseBean() {
    var inviteList: List<InviteResponse>? = null
}
