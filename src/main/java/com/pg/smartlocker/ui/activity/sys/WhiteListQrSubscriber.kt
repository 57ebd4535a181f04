/*
 * Shows the activity's link text only when the white-list reply succeeds with obj equal to 1 and
 * the activity's lock supports intercom; every other result, including errors, changes nothing.
 * activity must be set before subscribing.
 */
package com.pg.smartlocker.ui.activity.sys

import android.view.View
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.response.BindQrWhiteListResponse

class WhiteListQrSubscriber : BaseSubscriber<BindQrWhiteListResponse>() {
    lateinit var activity: QrCodeActivity
    override fun onNext(response: BindQrWhiteListResponse) {
        super.onNext(response)
        if(response.isSucess){
            if(response.obj == 1){
                if(activity.bluetoothBean?.isSupportInterCom == true){
                    activity.linkText.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
    }
}
