package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with the staff roles (rolearr: DES3, decrypted by PGNetManager). */
class StaffRoleListResponse : BaseResponseBean() {
    var rolearr: String? = null
}
