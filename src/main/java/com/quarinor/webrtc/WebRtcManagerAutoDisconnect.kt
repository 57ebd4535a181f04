/*
 * Reports status 3 to the callback, doing nothing if none is set.
 */
package com.quarinor.webrtc

fun WebRtcManager.autoDisconnect() {
    callback?.onConnectionStateChanged(3)
}
