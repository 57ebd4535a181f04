/*
 * An RF door sensor a hub paired for a lock, handed to the verification step: its RF id and
 * type (the rfid and rftype a lock stores).
 */
package com.pg.smartlocker.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RFSensor(
    val rfid: String = "",
    val rfType: Int = 0
) : Parcelable
