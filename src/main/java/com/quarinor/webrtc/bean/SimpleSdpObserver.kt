/*
 * SdpObserver whose callbacks subclasses override as needed; failures are logged.
 */
package com.quarinor.webrtc.bean

import com.pg.common.util.LogUtils
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

/**
 * Every callback only logs under the WebRtc tag, so a subclass overrides just the steps it acts
 * on.
 */
open class SimpleSdpObserver : SdpObserver {
    override fun onCreateSuccess(sessionDescription: SessionDescription?) {
        // Logs only the description's type, which prints null when no description is given.
        LogUtils.i("WebRtc", "onCreateSuccess:${sessionDescription?.type}")
    }

    override fun onSetSuccess() {
        LogUtils.i("WebRtc", "onSetSuccess")
    }

    /**
     * Failures are logged at info level and not thrown or passed on.
     */
    override fun onCreateFailure(error: String?) {
        LogUtils.i("WebRtc", "onCreateFailure:$error")
    }

    override fun onSetFailure(error: String?) {
        LogUtils.i("WebRtc", "onSetFailure:$error")
    }
}
