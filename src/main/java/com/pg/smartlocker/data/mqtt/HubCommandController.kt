/*
 * Sends one command to a hub over the MQTT session and hands the hub's reply to a callback.
 * The command is published on hub/{hubId}/request as a Payload whose header name is the request
 * type; the hub answers on hub/{hubId}/response with the same request id in its header and the
 * reply data under "payload". A reply with another request id is ignored. No reply within
 * TIMEOUT_MS, no connected session, or an unreadable reply ends in onFailure with a
 * HubBleException. Each callback is called at most once.
 */
package com.pg.smartlocker.data.mqtt

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.HubBleException
import com.pg.smartlocker.data.mqtt.model.Payload
import com.pg.smartlocker.data.mqtt.paho.PahoCallback
import com.pg.smartlocker.data.mqtt.paho.PahoManager
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

class HubCommandController {

    interface Callback<T> {
        fun onResponse(data: T)
        fun onFailure(throwable: Throwable)
    }

    private val gson = Gson()
    private val handler = Handler(Looper.getMainLooper())

    /** The reply type is taken from the callback's type argument. */
    inline fun <reified T> sendCommand(
        clientId: String,
        requestType: String,
        requestMessage: Any,
        callback: Callback<T>
    ) = sendCommand(clientId, requestType, requestMessage, T::class.java, callback)

    fun <T> sendCommand(
        clientId: String,
        requestType: String,
        requestMessage: Any,
        responseType: Type,
        callback: Callback<T>
    ) {
        if (!PahoManager.isConnected()) {
            PahoManager.connect()
        }
        if (!PahoManager.isConnected()) {
            callback.onFailure(HubBleException(CODE_NOT_CONNECTED, "MQTT session not connected"))
            return
        }
        val payload = Payload.create(requestType, requestMessage)
        val requestId = payload.header.requestId
        val responseTopic = PahoManager.hubResponseTopic(clientId)
        val done = AtomicBoolean(false)

        lateinit var listener: PahoCallback
        val timeout = Runnable {
            if (done.compareAndSet(false, true)) {
                PahoManager.removeCallback(listener)
                callback.onFailure(HubBleException(CODE_TIMEOUT, "hub $clientId did not answer $requestType"))
            }
        }
        listener = object : PahoCallback {
            override fun onMessageArrived(topic: String, message: String) {
                if (topic != responseTopic) return
                val reply = try {
                    JsonParser.parseString(message).asJsonObject
                } catch (e: Exception) {
                    LogUtils.logDebug("HubCommandController: unreadable reply $message")
                    return
                }
                val replyId = reply.getAsJsonObject("header")?.get("requestId")?.asString
                if (replyId != requestId) return
                if (!done.compareAndSet(false, true)) return
                handler.removeCallbacks(timeout)
                PahoManager.removeCallback(this)
                try {
                    val data: T = gson.fromJson(reply.get(Payload.PAYLOAD), responseType)
                    handler.post { callback.onResponse(data) }
                } catch (e: Exception) {
                    handler.post { callback.onFailure(HubBleException(CODE_BAD_REPLY, e.message)) }
                }
            }
        }
        PahoManager.addCallback(listener)
        PahoManager.subscribe(responseTopic)
        handler.postDelayed(timeout, TIMEOUT_MS)
        if (!PahoManager.publish(PahoManager.hubRequestTopic(clientId), gson.toJson(payload))) {
            if (done.compareAndSet(false, true)) {
                handler.removeCallbacks(timeout)
                PahoManager.removeCallback(listener)
                callback.onFailure(HubBleException(CODE_NOT_CONNECTED, "publish to hub $clientId failed"))
            }
        }
    }

    companion object {
        const val TIMEOUT_MS = 30_000L
        const val CODE_NOT_CONNECTED = -1
        const val CODE_TIMEOUT = -2
        const val CODE_BAD_REPLY = -3
    }
}
