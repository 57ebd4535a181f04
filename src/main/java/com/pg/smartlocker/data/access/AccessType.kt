/*
 * One credential kind offered when adding an access user, with its icon and its place in the list.
 */
package com.pg.smartlocker.data.access

import com.quarinor.smartlock.pro.R

data class AccessType(val icon: Int, val type: Type, val sort: Int) {

    enum class Type(private var titleRes: Int) {
        PASSCODE(R.string.access_type_passcode),
        E_BADGE(R.string.access_type_e_badge),
        FINGERPRINT(R.string.access_type_fingerprint),
        RFID(R.string.access_type_rfid),
        FACE(R.string.access_type_face);

        fun getTitleRes(): Int = titleRes

        fun setTitleRes(res: Int) {
            titleRes = res
        }
    }
}
