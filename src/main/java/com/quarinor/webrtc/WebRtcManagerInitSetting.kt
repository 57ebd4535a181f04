/*
 * Reports status 2, then starts the local record and then the remote record.
 */
package com.quarinor.webrtc

fun WebRtcManager.initSetting() {
    webRtcCallback?.onStatusChange(2)
    localRecord.start()
    remoteRecord.start()
}
