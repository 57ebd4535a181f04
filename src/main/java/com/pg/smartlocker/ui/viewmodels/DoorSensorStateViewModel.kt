/*
 * Door-sensor state of a lock whose sensor is paired through a Matter hub, as the cloud publishes
 * it on the lock's MQTT state topic. startListening subscribes to that topic; every state message
 * for it reaches deviceState. The message listener is removed when the view model is cleared.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.DoorSensorStateResponse
import com.pg.smartlocker.data.mqtt.model.Payload
import com.pg.smartlocker.data.mqtt.model.response.DeviceState
import com.pg.smartlocker.data.mqtt.paho.PahoCallback
import com.pg.smartlocker.data.mqtt.paho.PahoManager

class DoorSensorStateViewModel : ViewModel() {

    private val mutableDeviceState = MutableLiveData<DeviceState<DoorSensorStateResponse>>()
    val deviceState: LiveData<DeviceState<DoorSensorStateResponse>>
        get() = mutableDeviceState

    /** The state topic of the lock being listened to; null before startListening. */
    @Volatile
    private var stateTopic: String? = null

    private val stateType = object : TypeToken<DeviceState<DoorSensorStateResponse>>() {}.type

    private val listener = object : PahoCallback {
        override fun onMessageArrived(topic: String, message: String) {
            if (topic != stateTopic) return
            parseState(message)?.let { mutableDeviceState.postValue(it) }
        }
    }

    /** Starts (or moves) the listening to bean's state topic. */
    fun startListening(bean: BluetoothBean) {
        val uuid = bean.uuid
        if (uuid.isNullOrEmpty()) return
        val topic = PahoManager.lockStateTopic(uuid)
        if (topic == stateTopic) return
        if (stateTopic == null) {
            PahoManager.addCallback(listener)
        }
        stateTopic = topic
        PahoManager.subscribe(topic)
    }

    /** The state stands under the message's payload member; a bare state object is read as it is. */
    private fun parseState(message: String): DeviceState<DoorSensorStateResponse>? = try {
        val json = JsonParser.parseString(message).asJsonObject
        Gson().fromJson<DeviceState<DoorSensorStateResponse>>(json.get(Payload.PAYLOAD) ?: json, stateType)
    } catch (e: Exception) {
        LogUtils.logDebug("DoorSensorStateViewModel: unreadable state $message")
        null
    }

    override fun onCleared() {
        super.onCleared()
        if (stateTopic != null) {
            PahoManager.removeCallback(listener)
        }
    }
}
