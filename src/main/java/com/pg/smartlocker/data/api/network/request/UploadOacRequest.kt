package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.api.network.bean.Oac
import com.pg.smartlocker.data.api.network.bean.ShortOneTimeOac

/** Uploads a lock's offline access code tables: the update's fields plus the code seeds (oac, oacnew). */
class UploadOacRequest : UpdateOacRequest() {
    var oac: Oac? = null
    var oacnew: ShortOneTimeOac? = null
}
