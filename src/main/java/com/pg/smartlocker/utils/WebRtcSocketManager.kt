/*
 * Holds at most one app-wide WebRtcSocketUtil, tied to the last room id. connect reuses a live
 * socket for the same room, and otherwise replaces it with one whose URL carries the room id and
 * the lock authorization token.
 */
package com.pg.smartlocker.utils

import com.quarinor.webrtc.WebRtcSocketUtil
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.config.PgConfig

object WebRtcSocketManager {
    var socketUtil: WebRtcSocketUtil? = null
        private set

    private var roomId : String = ""

    fun disconnect() {
        socketUtil?.destroy()
        socketUtil = null
    }

    fun connect(roomId: String, callback: WebRtcSocketUtil.WebRtcInterface? = null) {
        if (socketUtil != null) {
            if (this.roomId != roomId) {
                disconnect()
            } else {
                // A same-room socket in connection state 4 is dropped without destroy and rebuilt.
                // In any other state it is kept, and a null callback leaves its current interface
                // in place.
                if (socketUtil?.connectionState == 4) {
                    socketUtil = null
                } else {
                    callback?.let {
                        socketUtil?.webRtcInterface = callback
                    }
                    return
                }
            }
        }

        this.roomId = roomId

        socketUtil = WebRtcSocketUtil(handler = PGApp.getMainHandler(),
            socketUrl = PgConfig.scanSocketUrl + "?roomId=$roomId",
            authorization = LockerConfig.getLockAuthorizationToken())
        socketUtil?.let { _socketUtil->
            _socketUtil.webRtcInterface = callback
            _socketUtil.start()
        }
    }

    fun isConnected() : Boolean {
        return socketUtil != null && socketUtil?.connectionState == 2
    }

}
