package com.pg.smartlocker.utils

import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.response.VideoCheckResponse
import com.pg.smartlocker.data.bean.BluetoothBean

/**
 * Observer of [com.pg.smartlocker.data.api.network.PGNetManager.videoCheck]: reports true only
 * when the server answers with the success code; any other answer or a failed request reports
 * false (the caller then asks the user to try again).
 */
class VideoCheckObserver(
    private val callback: (Boolean) -> Unit,
    private val bluetoothBean: BluetoothBean?
) : BaseSubscriber<VideoCheckResponse>() {

    override fun onNext(t: VideoCheckResponse?) {
        super.onNext(t)
        val ok = t != null && t.isSucess
        if (!ok) {
            LogUtils.logE("videoCheck refused for ${bluetoothBean?.uuid}: ${t?.cod}")
        }
        callback.invoke(ok)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        callback.invoke(false)
    }
}
