/*
 * Passes the room to onCreateRoom, then reports status 0 to the callback.
 */
package com.quarinor.webrtc

import com.quarinor.webrtc.bean.JoinedRoomBean

fun WebRtcManager.initiateCreateRoom(it: JoinedRoomBean) {
    webRtcCallback?.onCreateRoom(it)
    webRtcCallback?.onStatusChange(0)
}
