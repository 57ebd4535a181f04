/*
 * A house (property) of the account: id, name, address and the language it was created in.
 */
package com.pg.smartlocker.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HouseBean(
    var houseId: Long = 0,
    var name: String? = null,
    var language: String? = null,
    var address: String? = null
) : Parcelable
