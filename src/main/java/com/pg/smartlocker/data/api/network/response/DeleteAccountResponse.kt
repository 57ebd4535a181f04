package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of deleting the account; when refused, the locks still bound per app. */
class DeleteAccountResponse : BaseResponseBean() {
    var quarinorDvCount: Int = 0
    var quarinorProDvCount: Int = 0
}
