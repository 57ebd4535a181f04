/*
 * Reports status 5 to the callback, doing nothing if none is set.
 */
package com.quarinor.webrtc

fun WebRtcManager.userLeftRoom() {
    callback?.onConnectionStateChanged(5)
}
