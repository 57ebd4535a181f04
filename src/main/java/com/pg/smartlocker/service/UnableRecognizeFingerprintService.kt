/*
 * Bound by the "fingerprint not recognised" screen: checks in the cloud whether the lock has a
 * firmware update that fixes fingerprint recognition, and calls back with the update when the lock
 * needs it (the screen then offers the upgrade). The check keeps running while the screen goes to
 * the background and comes back, and ends when the screen unbinds.
 */
package com.pg.smartlocker.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.IBinder
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.GetOtaUpdateBean
import com.pg.smartlocker.data.bean.BluetoothBean
import rx.Subscription

class UnableRecognizeFingerprintService : Service() {

    private val binder = UnableRecognizeFingerprintBinder()
    private var subscription: Subscription? = null

    inner class UnableRecognizeFingerprintBinder : Binder() {
        fun getService(): UnableRecognizeFingerprintService = this@UnableRecognizeFingerprintService
    }

    override fun onBind(intent: Intent?): IBinder = binder

    /** Calls onUpdate only when the cloud has an update this lock needs. */
    fun checkOtaUpdate(bluetoothBean: BluetoothBean, onUpdate: (GetOtaUpdateBean) -> Unit) {
        subscription?.unsubscribe()
        subscription = PGNetManager.getInstance().checkOtaUpdate(bluetoothBean)
            .subscribe(object : BaseSubscriber<GetOtaUpdateBean>() {
                override fun onNext(t: GetOtaUpdateBean) {
                    super.onNext(t)
                    if (t.isSucess && t.isNeedUpdate(bluetoothBean)) {
                        onUpdate(t)
                    }
                }
            })
    }

    override fun onDestroy() {
        subscription?.unsubscribe()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun bind(context: Context, connection: ServiceConnection) {
            context.bindService(Intent(context, UnableRecognizeFingerprintService::class.java), connection, Context.BIND_AUTO_CREATE)
        }

        @JvmStatic
        fun unbind(context: Context, connection: ServiceConnection) {
            context.unbindService(connection)
        }
    }
}
