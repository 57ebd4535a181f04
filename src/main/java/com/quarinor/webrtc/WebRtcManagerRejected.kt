/*
 * Forwards a rejection to onRejected, doing nothing if no callback exists.
 */
package com.quarinor.webrtc

fun WebRtcManager.rejected() {
    callback?.onRemoteHangUp()
}
