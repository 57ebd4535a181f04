/*
 * Reply reporting whether the account is premium and which subscription product it has; the
 * companion saves the matching pay level to LockerConfig.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.pay.PayLevel

data class CheckPayResponse(
    // 是否升级到高级账户
    @SerializedName("payStatus")
    val isPremium: Boolean,
    // 订阅类型
    @SerializedName("productId")
    val subscriberType: SubscribeType? = null
) : BaseResponseBean() {

    companion object {

        fun setAccountSubscriptionLevel(subscriberType: SubscribeType?) {
            // A null subscription type stores PayLevel.NONE's level rather than leaving the saved
            // level unchanged.
            if (subscriberType != null) {
                LockerConfig.saveAccountSubscriptionLevel(PayLevel.getPayLevel(subscriberType))
            } else {
                LockerConfig.saveAccountSubscriptionLevel(PayLevel.NONE.level)
            }
        }

    }

}
