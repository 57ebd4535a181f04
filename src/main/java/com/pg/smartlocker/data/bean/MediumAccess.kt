/*
 * Describes one access-method entry: its Type, a title string resource, and an optional icon
 * drawable, subtitle string and count text.
 */
package com.pg.smartlocker.data.bean

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class MediumAccess(val type: Type,
                        @StringRes
                        val titleId: Int,
                        @DrawableRes
                        val icon: Int? = null,
                        @StringRes
                        val subtitleId: Int? = null,
                        val count: String = "",) {

    /**
     * Kinds of access medium that an entry can stand for.
     */
    enum class Type{
        OAC,
        FINGERPRINT,
        ACCESS_CODE,
        E_BAEGE,
        RFID,
        AIR_TRANSFER,
        TAP_COM_CODE
    }


}
