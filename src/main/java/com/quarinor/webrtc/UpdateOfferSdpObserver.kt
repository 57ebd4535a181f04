/*
 * Once the local description is set, logs its SDP and passes it to the manager's
 * dispatchUpdateOffer instead of the socket; a null description passes an empty string.
 */
package com.quarinor.webrtc

import com.quarinor.webrtc.bean.SimpleSdpObserver
import com.pg.common.util.LogUtils
import org.webrtc.SessionDescription

class UpdateOfferSdpObserver(private val description: SessionDescription?,
                             private val manager: WebRtcManager) : SimpleSdpObserver() {
    override fun onSetSuccess() {
        super.onSetSuccess()
        LogUtils.i("jdoe", "createOffer -> setLocalDescription success sendOffer:/${description?.description
                ?: ""}/")
        manager.dispatchUpdateOffer(description?.description ?: "")
    }
}
