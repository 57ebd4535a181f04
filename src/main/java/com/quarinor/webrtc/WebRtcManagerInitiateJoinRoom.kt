/*
 * Reports status 1 to the callback, doing nothing if none is set.
 */
package com.quarinor.webrtc

fun WebRtcManager.initiateJoinRoom() {
    callback?.onConnectionStateChanged(1)
}
