/*
 * Forwards the error's code and message to onError, if a callback exists.
 */
package com.quarinor.webrtc

import com.quarinor.webrtc.bean.ErrorMessage

fun WebRtcManager.reportError(error: ErrorMessage) {
    callback?.onJoinRoomFailed(error.code, error.message)
}
