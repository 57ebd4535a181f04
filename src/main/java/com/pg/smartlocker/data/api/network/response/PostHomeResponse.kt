package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of creating a property or room: their ids. */
class PostHomeResponse : BaseResponseBean() {
    var obj: Obj? = null

    class Obj(
        val propertyId: Long = 0,
        val roomId: Long = 0
    )
}
