/*
 * Runs a cloud-driven firmware upgrade of a device over the MQTT session: the upgrade request is
 * published on the device's request topic (as HubCommandController does for hubs), and every
 * reply on its response topic that repeats the request id is a progress report, emitted as
 * Result.Success. A reply that cannot be read as a report, or a session that is not connected,
 * is a Result.Failure. The flow stays open until its collector stops (the repository closes it on
 * completion, failure or timeout).
 */
package com.pg.smartlocker.data.source

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.pg.smartlocker.data.bean.FirmwareUpgradeProgress
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.mqtt.HubCommandController
import com.pg.smartlocker.data.mqtt.model.Payload
import com.pg.smartlocker.data.mqtt.model.RequestType
import com.pg.smartlocker.data.mqtt.model.UpgradeFirmwareType
import com.pg.smartlocker.data.mqtt.model.request.UpgradeFirmwareRequestData
import com.pg.smartlocker.data.mqtt.paho.PahoCallback
import com.pg.smartlocker.data.mqtt.paho.PahoManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class MultipleFirmwareUpgradeDataSource {

    private val gson = Gson()

    fun upgradeFirmware(
        deviceId: String,
        version: String,
        url: String,
        type: UpgradeFirmwareType,
        data: Any?
    ): Flow<Result<FirmwareUpgradeProgress>> = callbackFlow {
        if (!PahoManager.isConnected()) PahoManager.connect()
        val payload = Payload.create(
            RequestType.UPGRADE_FIRMWARE.type,
            UpgradeFirmwareRequestData(deviceId, version, url, type, data)
        )
        val requestId = payload.header.requestId
        val responseTopic = PahoManager.hubResponseTopic(deviceId)
        val listener = object : PahoCallback {
            override fun onMessageArrived(topic: String, message: String) {
                if (topic != responseTopic) return
                val reply = try {
                    JsonParser.parseString(message).asJsonObject
                } catch (e: Exception) {
                    return
                }
                if (reply.getAsJsonObject("header")?.get("requestId")?.asString != requestId) return
                val progress = try {
                    gson.fromJson(reply.get(Payload.PAYLOAD), FirmwareUpgradeProgress::class.java)
                } catch (e: Exception) {
                    null
                }
                trySend(
                    if (progress != null) Result.Success(progress)
                    else Result.Failure(HubCommandController.CODE_BAD_REPLY, "unreadable upgrade report")
                )
            }
        }
        PahoManager.addCallback(listener)
        PahoManager.subscribe(responseTopic)
        if (!PahoManager.publish(PahoManager.hubRequestTopic(deviceId), gson.toJson(payload))) {
            trySend(Result.Failure(HubCommandController.CODE_NOT_CONNECTED, "MQTT session not connected"))
        }
        awaitClose {
            PahoManager.removeCallback(listener)
            PahoManager.unsubscribe(responseTopic)
        }
    }
}
