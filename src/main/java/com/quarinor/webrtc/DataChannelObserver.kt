/*
 * Decodes each JSON text message arriving on the data channel into a ReceiveMessage and dispatches
 * on its header name. A "CameraSwitch" payload sets mirroring on the manager's remote renderer,
 * and an "UpdateAnswer" payload goes to the manager's dispatchHandleUpdateAnswer. Changes in
 * buffered amount and channel state are ignored.
 */
package com.quarinor.webrtc

import com.google.gson.Gson
import com.quarinor.webrtc.bean.AnswerMessage
import com.quarinor.webrtc.bean.CameraSwitchMessage
import com.quarinor.webrtc.bean.ReceiveMessage
import com.pg.common.util.LogUtils
import org.webrtc.DataChannel

class DataChannelObserver(private val manager: WebRtcManager) : DataChannel.Observer {
    override fun onBufferedAmountChange(previousAmount: Long) {

    }

    override fun onStateChange() {

    }

    override fun onMessage(buffer: DataChannel.Buffer) {
        val data = buffer.data
        // The array is sized to the bytes still remaining, so get fills it exactly and moves the
        // buffer's position to its end.
        val bytes = ByteArray(data.remaining())
        data.get(bytes)
        val content = String(bytes)
        val gson = Gson()
        val message = gson.fromJson(content, ReceiveMessage::class.java)
        LogUtils.i("jdoe", "dataChannel message:$content")
        // Any other header name is dropped, and a missing payload skips both branches.
        when (message.header.name) {
            "CameraSwitch" -> {
                message.payload?.also {
                    // The payload is a generic JSON tree; re-serialize it to map it onto the concrete type
                    val cameraSwitchMessage = gson.fromJson(gson.toJson(it), CameraSwitchMessage::class.java)
                    LogUtils.i("jdoe_a", "收到消息:${cameraSwitchMessage.isFrontCamera}")
                    // Nothing changes when no remote renderer is set.
                    manager.remoteRenderer?.setMirror(cameraSwitchMessage.isFrontCamera)
                }
            }
            "UpdateAnswer" -> {
                message.payload?.also {
                    val updateAnswerMessage = gson.fromJson(gson.toJson(it), AnswerMessage::class.java)!!
                    manager.dispatchHandleUpdateAnswer(updateAnswerMessage)
                }
            }
        }
    }
}
