package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of storing a fingerprint credential. */
class SaveAccessUserFingerprintResponse : BaseResponseBean() {
    /** The cloud's id of the stored credential (crdntl/delete names it so). */
    @SerializedName("crdntlId")
    var crdntlId: Long = 0
}
