/*
 * Passes the room to onJoinedRoom, then reports status 0 to the callback.
 */
package com.quarinor.webrtc

import com.quarinor.webrtc.bean.JoinedRoomBean

fun WebRtcManager.initiateCreateRoom(it: JoinedRoomBean) {
    callback?.onJoinedRoom(it)
    callback?.onConnectionStateChanged(0)
}
