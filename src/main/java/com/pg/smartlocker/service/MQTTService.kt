/*
 * Keeps the account's MQTT session (PahoManager) open while a lock is driven remotely (hub or
 * Wi-Fi lock, RF sensors) and keeps that lock's topics subscribed, so its state and events arrive
 * while the lock screens are open. start/connect pick the lock and start the service; refreshLocker
 * swaps in the updated bean after a sensor was added; stop (or stopService) unsubscribes the lock.
 * While it runs, each push on a lock's s2m topic ({"action":..} plus the PushResult fields) is
 * posted on EventBus as an MQTTMessageEvent, which the lock page handles.
 */
package com.pg.smartlocker.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.pg.common.util.LogUtils
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.common.MQTTMessageEvent
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.PushResult
import com.pg.smartlocker.data.mqtt.paho.PahoCallback
import com.pg.smartlocker.data.mqtt.paho.PahoManager
import org.greenrobot.eventbus.EventBus

class MQTTService : Service() {

    override fun onCreate() {
        super.onCreate()
        PahoManager.removeCallback(pushListener)
        PahoManager.addCallback(pushListener)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        ensureConnected()
        currentLock?.let { subscribeLock(it) }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        PahoManager.removeCallback(pushListener)
        currentLock?.let { PahoManager.unsubscribeLock(it) }
        currentLock = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        /** The lock whose topics are subscribed while the service runs. */
        @Volatile
        private var currentLock: BluetoothBean? = null

        private val pushListener = object : PahoCallback {
            override fun onMessageArrived(topic: String, message: String) {
                if (!topic.endsWith("s2m")) return
                val push = try {
                    JsonParser.parseString(message).asJsonObject
                } catch (e: Exception) {
                    LogUtils.logDebug("MQTTService: unreadable push $message")
                    return
                }
                val action = push.get("action")?.asInt ?: 0
                EventBus.getDefault().post(MQTTMessageEvent(topic, action, Gson().fromJson(push, PushResult::class.java)))
            }
        }

        @JvmStatic
        fun start(bean: BluetoothBean?) {
            if (bean == null) {
                return
            }
            val previous = currentLock
            if (previous != null && previous.uuid != bean.uuid) {
                PahoManager.unsubscribeLock(previous)
            }
            currentLock = bean
            val context = PGApp.getContext()
            try {
                context.startService(Intent(context, MQTTService::class.java))
            } catch (e: IllegalStateException) {
                // Background start refused (Android 8+): subscribe without the service.
                LogUtils.i("MQTTService", "start refused: ${e.message}")
                ensureConnected()
                PahoManager.removeCallback(pushListener)
                PahoManager.addCallback(pushListener)
                subscribeLock(bean)
            }
        }

        /** Connects for the lock paired with a hub (log and command requests go through it). */
        @JvmStatic
        fun connect(bean: BluetoothBean?) = start(bean)

        @JvmStatic
        fun startMqttConnect(bean: BluetoothBean?) = start(bean)

        @JvmStatic
        fun stop() {
            val context = PGApp.getContext()
            if (!context.stopService(Intent(context, MQTTService::class.java))) {
                PahoManager.removeCallback(pushListener)
                currentLock?.let { PahoManager.unsubscribeLock(it) }
                currentLock = null
            }
        }

        @JvmStatic
        fun ensureConnected() {
            if (!PahoManager.isConnected()) {
                PahoManager.connect()
            }
        }

        @JvmStatic
        fun subscribeLock(bean: BluetoothBean?) {
            bean?.let { PahoManager.subscribeLock(it) }
        }

        /** The lock changed (a sensor was bound): watch the new bean from now on. */
        @JvmStatic
        fun refreshLocker(bean: BluetoothBean?) = start(bean)
    }
}
