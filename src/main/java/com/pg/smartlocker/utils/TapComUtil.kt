/*
 * Looks up whether a device is bound to a serial number and whether it is a Tapcom device, and
 * caches both answers in LockerConfig. When the server also supplies a URL, it opens one built
 * from the serial. isBindSn runs onStart on the caller's thread, does the lookup on Dispatchers.IO
 * through querySn, and delivers the result on Dispatchers.Main. querySn turns the network
 * subscriber into a suspending call. On a network error it answers from the values that an earlier
 * successful lookup saved.
 */
package com.pg.smartlocker.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.GetTapcomDataResponse
import com.pg.smartlocker.data.config.LockerConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object TapComUtil {
    /**
     * callback receives (serial is non-empty, isTapcom). onStart runs synchronously, before the
     * coroutine is launched.
     */
    fun isBindSn(scope:CoroutineScope,deviceId:String,onStart:()->Unit,callback:(Boolean,SN:Boolean)->Unit){
        onStart()
        scope.launch(Dispatchers.IO) {
            val res = querySn(deviceId)
            withContext(Dispatchers.Main){
                callback(res.first,res.second)
            }
        }
    }

    private suspend fun querySn(deviceId:String) = suspendCancellableCoroutine<Pair<Boolean, Boolean>> { coroutine ->
        PGNetManager.getInstance().getTapcomData(deviceId).subscribe(object : BaseSubscriber<GetTapcomDataResponse>() {
            override fun onNext(response: GetTapcomDataResponse) {
                super.onNext(response)
                val res = if(response.isSucess){
                    LockerConfig.saveBindSn(deviceId,response.sn)
                    LockerConfig.setBindTapcom(deviceId, response.isTapcom())
                    openUrlWithSn(deviceId,response.url,response.sn)
                    Pair(response.sn.isNotEmpty(), response.isTapcom())
                }
                else{
                    Pair(false,false)
                }
                // Resuming only while the continuation is active keeps a cancelled or already
                // resumed continuation from being resumed again; a second resume would throw.
                if(coroutine.isActive) {
                    coroutine.resume(res)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if(coroutine.isActive) {
                    // Fall back to the locally cached binding state
                    val res = Pair(LockerConfig.getBindSn(deviceId).isNotEmpty(), LockerConfig.isBindTapcom(deviceId))
                    coroutine.resume(res)
                }
            }
        })
    }

    private fun openUrlWithSn(uuid:String?,url:String?,SN:String?){
        // A URL is opened only when url starts with http, ignoring case, and SN is present. A url
        // U with serial S opens U?S.
        if(url.isNullOrEmpty()||!url.startsWith("http",true)||SN.isNullOrEmpty()) return
        ScanUnlockUtil.openUrl(uuid,
                null, "$url?$SN"
        )
    }

    fun openTapComPage(context: Context) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/pages/tapcom")))
    }
}
