/*
 * Binding reply with a url and sn; its status checks only compare the inherited cod field against
 * fixed code strings.
 */
package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

class BindingSnResponse : BaseResponseBean() {

    var url: String = ""

    var sn: String = ""

    val isAlreadyBound: Boolean
        get() = cod == "50024"

    val isBound: Boolean
        get() = cod == "50155"

    fun notExist(): Boolean = cod == "50033"

}
