/*
 * After the description is set, sends its SDP text as the answer through the manager's socket, if
 * one exists; a null description sends an empty string.
 */
package com.quarinor.webrtc

import com.quarinor.webrtc.bean.SimpleSdpObserver
import org.webrtc.SessionDescription

class AnswerSdpObserver(private val manager: WebRtcManager,
                        private val description: SessionDescription?) : SimpleSdpObserver() {
    override fun onSetSuccess() {
        super.onSetSuccess()
        manager.getSocketUtil()?.sendAnswer(description?.description ?: "")
    }
}
