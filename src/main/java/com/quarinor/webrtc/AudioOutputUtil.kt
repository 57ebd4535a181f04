/*
 * Routes call audio. Request types: 0 earpiece, 1 speaker, 2 Bluetooth headset; -1 (no request
 * yet) means automatic: a connected headset, else the speaker. Changes of the connected output
 * devices re-apply the route and are reported as (current type, several outputs available).
 */
package com.quarinor.webrtc

import android.content.Context
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Handler
import android.os.Looper

class AudioOutputUtil(context: Context, private val listener: (Int, Boolean) -> Unit) {

    private val audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Device callbacks arrive on the main thread through this handler, and release clears its
     * queue.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var requestType = -1
    private var started = false
    /**
     * The route is left alone while enabled is false; only enable sets it, and stop clears it.
     */
    private var enabled = false
    /**
     * The audio mode and speaker state from before start, which stop restores.
     */
    private var savedMode = AudioManager.MODE_NORMAL
    private var savedSpeakerOn = false

    private val deviceCallback = object : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) {
            onDevicesChanged()
        }

        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) {
            onDevicesChanged()
        }
    }

    /**
     * Saves the current state, switches to communication mode and starts watching devices; a
     * second call does nothing.
     */
    fun start() {
        if (started) return
        started = true
        savedMode = audioManager.mode
        savedSpeakerOn = audioManager.isSpeakerphoneOn
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        audioManager.registerAudioDeviceCallback(deviceCallback, handler)
    }

    /** Applies the current route; until then the system route is left alone. */
    fun enable() {
        enabled = true
        applyRoute()
    }

    /**
     * The request is kept even before enable and applied once enable runs.
     */
    fun setRequestType(type: Int) {
        requestType = type
        applyRoute()
    }

    fun getCurrentType(): Int = requestType

    fun hasMultipleOutputs(): Boolean = hasBluetooth() || hasWiredHeadset()

    /**
     * Unregisters first so no device change re-applies a route, then ends SCO and restores the
     * saved state.
     */
    fun stop() {
        if (!started) return
        started = false
        enabled = false
        audioManager.unregisterAudioDeviceCallback(deviceCallback)
        stopBluetooth()
        audioManager.isSpeakerphoneOn = savedSpeakerOn
        audioManager.mode = savedMode
    }

    fun release() {
        stop()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * The listener receives requestType, which stays -1 under the automatic route rather than the
     * type actually chosen.
     */
    private fun onDevicesChanged() {
        // A request for a headset that has gone falls back to the automatic route.
        if (requestType == 2 && !hasBluetooth()) requestType = -1
        applyRoute()
        listener(requestType, hasMultipleOutputs())
    }

    private fun applyRoute() {
        if (!enabled) return
        // In automatic mode a Bluetooth SCO output wins and gives 2. A wired or USB headset gives
        // 0, the earpiece branch with the speaker off. Otherwise the speaker is used.
        val type = if (requestType == -1) {
            when {
                hasBluetooth() -> 2
                hasWiredHeadset() -> 0
                else -> 1
            }
        } else requestType
        when (type) {
            1 -> {
                stopBluetooth()
                audioManager.isSpeakerphoneOn = true
            }
            2 -> {
                audioManager.isSpeakerphoneOn = false
                // SCO is started before it is marked on, and the speaker is turned off first.
                audioManager.startBluetoothSco()
                audioManager.isBluetoothScoOn = true
            }
            else -> {
                stopBluetooth()
                audioManager.isSpeakerphoneOn = false
            }
        }
    }

    /**
     * SCO is stopped only when it is on, so non-Bluetooth routes skip the calls otherwise.
     */
    private fun stopBluetooth() {
        if (audioManager.isBluetoothScoOn) {
            audioManager.isBluetoothScoOn = false
            audioManager.stopBluetoothSco()
        }
    }

    private fun outputTypes(): List<Int> =
        audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).map { it.type }

    /**
     * Only an SCO output counts as Bluetooth here.
     */
    private fun hasBluetooth(): Boolean = outputTypes().contains(AudioDeviceInfo.TYPE_BLUETOOTH_SCO)

    private fun hasWiredHeadset(): Boolean = outputTypes().any {
        it == AudioDeviceInfo.TYPE_WIRED_HEADSET || it == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                it == AudioDeviceInfo.TYPE_USB_HEADSET
    }
}
