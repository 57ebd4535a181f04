package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.api.network.bean.Oac
import com.pg.smartlocker.data.api.network.bean.ShortOneTimeOac

/** Uploads a lock's offline access code tables. */
class UploadOacRequest : BaseRequest() {
    var acct: String? = null
    var dv: String? = null
    var uploadTime: Long = 0
    var numB: Int = 0
    var numC: Int = 0
    var numD: Int = 0
    var codeXList: Any? = null
    var codeYList: Any? = null
    var codeX1List: Any? = null
    var oac: Oac? = null
    var oacnew: ShortOneTimeOac? = null
}
