/*
 * Forwards the joined room, reports status 1, then sends an offer for it.
 */
package com.quarinor.webrtc

import com.quarinor.webrtc.bean.JoinedRoomBean

fun WebRtcManager.handleJoinRoom(it: JoinedRoomBean) {
    callback?.onJoinedRoom(it)
    callback?.onConnectionStateChanged(1)
    sendOffer(it)
}
