/*
 * Turns lock-command MQTT failures into one analytics event. reportResponseError chooses what to
 * report from a response. reportCommandError gathers the lock model, the device UUID, the current
 * time and the sent command content. reportErrorDetails packs these into a map, and
 * reportMqttCommunicationError logs that map through AnalyticsReportManager under a fixed event
 * name. No state is kept between calls.
 */
package com.pg.smartlocker.common.firebase

import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.mqtt.model.RequestData
import com.pg.smartlocker.data.mqtt.model.request.LockCommandRequestData
import com.pg.smartlocker.data.mqtt.model.response.LockCommandMqttResponse

object MqttConnectAnalyticsManager {
    /**
     * Firebase reporting: MQTT communication error
     */
    fun reportMqttCommunicationError(params: Map<String, Any>) {
        AnalyticsReportManager.logEvent("get_mqtt_commnication_error", params)
    }

    /**
     * If commandContent is non-empty, that content is passed as the error and "bad base-64" as the
     * type. If the response is null or its content is empty, the error is empty and the type is
     * the response message, or empty when there is none. After the swap in reportCommandError,
     * content "X" ends up as event error "bad base-64" and event type "X".
     */
    fun reportResponseError(
        bluetoothBean: BluetoothBean,
        requestData: RequestData,
        responseData: LockCommandMqttResponse?,
        requestId: String
    ) {
        if (responseData != null && !responseData.commandContent.isNullOrEmpty()) {
            reportCommandError(
                bluetoothBean,
                requestData,
                requestId,
                responseData.commandContent,
                "bad base-64"
            )
        } else {
            reportCommandError(
                bluetoothBean,
                requestData,
                requestId,
                "",
                responseData?.message ?: ""
            )
        }
    }

    fun reportCommandError(
        bluetoothBean: BluetoothBean,
        requestData: RequestData,
        requestId: String = requestData.payload.header.requestId,
        error: String,
        type: String
    ) {
        try {
            val model = BluetoothBean.getLockModelName(bluetoothBean.lockType)
            val deviceUUID = bluetoothBean.uuid
            val timestamp = System.currentTimeMillis()
            // The cast throws when the payload data is not a LockCommandRequestData. The catch
            // below then only logs it, and no event is sent.
            val message = (requestData.payload.data as LockCommandRequestData).commandContent

            // The event's "error" key carries the type and its "type" key carries the error
            reportErrorDetails(
                error = type,
                requestId = requestId,
                model = model,
                deviceUUID = deviceUUID,
                timestamp = timestamp,
                message = message,
                type = error
            )
        } catch (e: Exception) {
            LogUtils.logDebug("LockCommandClient", "reportError: $e")
        }
    }

    fun reportErrorDetails(
        error: String,
        requestId: String,
        model: String,
        deviceUUID: String,
        timestamp: Long,
        message: String,
        type: String
    ) {
        val params = mapOf<String, Any>(
            "error" to error,
            "requestId" to requestId,
            "model" to model,
            "deviceUUID" to deviceUUID,
            "timestamp" to timestamp,
            "message" to message,
            "type" to type
        )
        reportMqttCommunicationError(params)
    }
}
