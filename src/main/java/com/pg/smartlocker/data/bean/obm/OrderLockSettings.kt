/*
 * Lock settings of an installation order: what the order asks the locksmith to set
 * (OrderLockSettingConfigModel, order_lockSetting_config table) and what was set
 * (OrderLockSettingModel, order_lockSetting table). A null setting value means "not set".
 */
package com.pg.smartlocker.data.bean.obm

import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R
import kotlinx.parcelize.Parcelize

@Parcelize
data class OrderLockSettingConfigModel(
    val orderId: String,
    val touchTone: String? = null,
    val bluetoothTone: String? = null,
    val randomCipherMode: String? = null,
    val lockingTime: String? = null,
    val touchLock: String? = null,
    val welcomeModeSwitch: String? = null,
    val installingHub: Boolean = false
) : Parcelable {
    /** True when the order asks for any lock setting. */
    fun isNeedLockSetting(): Boolean = listOf(touchTone, bluetoothTone, randomCipherMode, lockingTime, touchLock, welcomeModeSwitch)
        .any { !it.isNullOrEmpty() }

    fun isInstallingHub(): Boolean = installingHub
}

/** Which settings were applied (true), left off (false) or not touched (null). */
data class OrderLockSettingModel(
    val orderId: String,
    val touchTone: Boolean? = null,
    val bluetoothTone: Boolean? = null,
    val randomCipher: Boolean? = null,
    val lockingTime: Boolean? = null,
    val touchLock: Boolean? = null,
    val welcomeMode: Boolean? = null
) : Parcelable {

    /** True once any setting was applied. */
    fun isSetting(): Boolean = listOf(touchTone, bluetoothTone, randomCipher, lockingTime, touchLock, welcomeMode).any { it == true }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
        listOf(touchTone, bluetoothTone, randomCipher, lockingTime, touchLock, welcomeMode).forEach {
            parcel.writeInt(if (it == null) -1 else if (it) 1 else 0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OrderLockSettingModel> {
        private fun Parcel.readFlag(): Boolean? = when (readInt()) {
            1 -> true
            0 -> false
            else -> null
        }

        override fun createFromParcel(parcel: Parcel): OrderLockSettingModel = OrderLockSettingModel(
            parcel.readString()!!,
            parcel.readFlag(), parcel.readFlag(), parcel.readFlag(),
            parcel.readFlag(), parcel.readFlag(), parcel.readFlag()
        )

        override fun newArray(size: Int): Array<OrderLockSettingModel?> = arrayOfNulls(size)

        @JvmStatic
        fun getLockSettingStatus(status: Boolean?): String =
            UIUtil.getString(if (status == true) R.string.obm_setting_done else R.string.obm_setting_not_done)

        @JvmStatic
        fun getLockSettingStatusColor(status: Boolean?): Int =
            ContextCompat.getColor(
                PGApp.getContext(),
                if (status == true) R.color.obm_setting_done else R.color.obm_setting_not_done
            )
    }
}
