/*
 * What WebRtcManager reports to the call screen. Connection states: 0 room created, 1 joining,
 * 2 media flowing, 3 socket lost, 4 camera/microphone permission refused, 5 the other side left.
 */
package com.quarinor.webrtc

import com.quarinor.webrtc.bean.JoinedRoomBean

interface WebRtcCallback {
    fun onJoinedRoom(joinedRoomBean: JoinedRoomBean)
    fun onPeerJoined(joinedRoomBean: JoinedRoomBean)
    fun onRemoteHangUp()
    fun onAudioOutputChanged(audioOutput: Int, isHaveEarMic: Boolean)
    fun onJoinRoomFailed(eventType: String, message: String)
    fun onConnectionStateChanged(connectState: Int)
    /** Local media and the peer connection are set up; the room can be joined. */
    fun onReady()
}
