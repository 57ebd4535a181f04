/*
 * A house (property) of the account: id, name, address and the language it was created in.
 */
package com.pg.smartlocker.data.bean

import java.io.Serializable

data class HouseBean(
    var houseId: Long = 0,
    var name: String? = null,
    var language: String? = null,
    var address: String? = null
) : Serializable
