/*
 * Chooses the activation-card drawable for a lock, either from a numeric series id or from a
 * BluetoothBean's visage-card support flag.
 */
package com.pg.smartlocker.data.bean

import androidx.annotation.DrawableRes
import com.quarinor.smartlock.pro.R

enum class LockActivationCardType(@DrawableRes val resId: Int) {
    VISAGE_CARD(R.drawable.ic_visage_card),
    DEFAULT_CARD(R.drawable.ic_initial_vip);

    companion object {
        @JvmStatic
        fun getLockActivationCardType(seriesId: Int): LockActivationCardType {
            // Only the four listed series ids give VISAGE_CARD. Any other id, for example 110,
            // falls through to DEFAULT_CARD.
            return when (seriesId) {
                117,
                103,
                104,
                105 -> VISAGE_CARD

                else -> DEFAULT_CARD
            }
        }

        @JvmStatic
        fun getLockActivationCardType(bluetoothBean: BluetoothBean): LockActivationCardType {
            if (bluetoothBean.isSupportVisageCard) {
                return VISAGE_CARD
            }
            return DEFAULT_CARD
        }
    }
}
