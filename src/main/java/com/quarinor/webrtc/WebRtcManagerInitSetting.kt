/*
 * Reports status 2, then starts the local record and then the remote record.
 */
package com.quarinor.webrtc

fun WebRtcManager.initSetting() {
    callback?.onConnectionStateChanged(2)
    localRecord.startRecording()
    remoteRecord.startRecording()
}
