/*
 * Reports status 1 to the callback, doing nothing if none is set.
 */
package com.quarinor.webrtc

fun WebRtcManager.initiateJoinRoom() {
    webRtcCallback?.onStatusChange(1)
}
