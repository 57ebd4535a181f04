/*
 * Once the local description is set, logs its SDP and sends it as an offer through the manager's
 * socket, skipped when no socket exists. A null description is sent as an empty string.
 */
package com.quarinor.webrtc

import com.quarinor.webrtc.bean.SimpleSdpObserver
import com.pg.common.util.LogUtils
import org.webrtc.SessionDescription

class SendOfferSdpObserver(private val description: SessionDescription?,
                           private val manager: WebRtcManager) : SimpleSdpObserver() {
    override fun onSetSuccess() {
        super.onSetSuccess()
        LogUtils.i("jdoe", "createOffer -> setLocalDescription success sendOffer:/${description?.description
                ?: ""}/")
        manager.getSocketUtil()?.sendOffer(description?.description ?: "")
    }
}
