/*
 * Signalling client for WebRTC rooms over an OkHttp WebSocket. Outgoing requests are built from
 * bean objects, serialized with toString() and sent, or queued until the socket opens. Incoming
 * JSON frames are routed by header name to a WebRtcInterface listener. start() must run first,
 * because connect() needs the client it builds. A ping runs every 20 s on the handler; missed
 * pongs, failures and abnormal closes lead to reconnects with growing delays until onDisconnected
 * fires. The roomId and isHost fields are set by createRoom/joinRoom and decide how some incoming
 * messages are handled.
 */
package com.quarinor.webrtc

import android.os.Handler
import com.google.gson.Gson
import com.quarinor.webrtc.bean.AddRoomMessage
import com.quarinor.webrtc.bean.AnswerBean
import com.quarinor.webrtc.bean.AnswerMessage
import com.quarinor.webrtc.bean.BroadcastMessage
import com.quarinor.webrtc.bean.CandidateMessage
import com.quarinor.webrtc.bean.ErrorMessage
import com.quarinor.webrtc.bean.IceCandidateBean
import com.quarinor.webrtc.bean.IceServerMessage
import com.quarinor.webrtc.bean.JoinRoomMessage
import com.quarinor.webrtc.bean.JoinedRoomBean
import com.quarinor.webrtc.bean.JoinedRoomMessage
import com.quarinor.webrtc.bean.LeaveRoomMessage
import com.quarinor.webrtc.bean.LeavedRoomMessage
import com.quarinor.webrtc.bean.MessageHeader
import com.quarinor.webrtc.bean.MessagePayload
import com.quarinor.webrtc.bean.OfferBean
import com.quarinor.webrtc.bean.OfferMessage
import com.quarinor.webrtc.bean.OtherLeftRoomMessage
import com.quarinor.webrtc.bean.Position
import com.quarinor.webrtc.bean.ReceiveMessage
import com.quarinor.webrtc.bean.RejectMessage
import com.quarinor.webrtc.bean.RoomClosedBean
import com.quarinor.webrtc.bean.SendMessage
import com.quarinor.webrtc.bean.SendOacMessage
import com.quarinor.webrtc.bean.SendTapcomMessage
import com.quarinor.webrtc.bean.TapcomMessage
import com.pg.common.util.LogUtils
import java.util.LinkedList
import java.util.Queue
import kotlin.math.pow
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.webrtc.PeerConnection

/**
 * The handler runs the delayed reconnects and the ping loop. url and authorization are reused for
 * every connect attempt.
 */
class WebRtcSocketUtil(private val handler: Handler, private val socketUrl: String, private val authorization: String) {

    /**
     * Replaced on every connect(). It stays null if connect() runs before start().
     */
    private var webSocket: WebSocket? = null
    private var okHttpClient: OkHttpClient? = null

    /**
     * Counts pings sent since the last pong. It is reset by any pong frame and by onOpen. Because
     * sendPing increments before comparing with 2, the third unanswered ping, about 60 s after the
     * last pong, closes the socket.
     */
    private var pingMisses = 0
    private val maxPingMisses = 2
    private val pingIntervalSeconds = 20L

    /**
     * Holds 0 before any connection, 2 while open, 3 after onFailure, an abnormal close or a ping
     * timeout, and 4 after a close with code 1000/1001. Only state 2 lets sendMessage write
     * directly.
     */
    var connectionState = 0
        private set

    private val maxReconnectAttempts = 3
    /**
     * Reset only in onOpen, so every successful connection restores the full three attempts.
     */
    private var reconnectAttempts = 0

    /**
     * FIFO of already-serialized messages that were sent while the socket was not open. They are
     * drained in order by flushPendingMessages on the next onOpen.
     */
    private val pendingMessages: Queue<String> by lazy {
        LinkedList()
    }

    var webRtcInterface: WebRtcInterface? = null

    /**
     * The socket callbacks call these methods directly, not through the handler. onRoomClosed is
     * the only one with a default empty body, so implementers may skip it.
     */
    interface  WebRtcInterface {
        fun onRejectedJoinRoom()
        fun onIceServers(iceServes: IceServerMessage)
        fun onJoinedRoom(joinedRoom : JoinedRoomBean)
        fun onJoinedRoomAsHost(joinedRoom:JoinedRoomBean)
        fun onOtherLeftRoom(otherLeftRoomMessage: OtherLeftRoomMessage)
        fun onLeftRoom(leftRoomMessage: LeavedRoomMessage)
        fun onOtherJoinedRoom(otherJoinedRoom:JoinedRoomBean)
        fun onOffer(offer:OfferMessage)
        fun onAnswer(answer:AnswerMessage)
        fun onPeerCandidate(candidate:CandidateMessage)
        fun onHostCandidate(candidate:CandidateMessage)
        fun onError(errorMessage:ErrorMessage)
        fun onRoomClosed(bean:RoomClosedBean) {}
        fun onDisconnected()
    }

    private val socketListener = object : WebSocketListener() {
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosed(webSocket, code, reason)
            LogUtils.i("socketw", "onClosed code:$code reason:$reason")
            LogUtils.logDebug("interCom", "onClosed code:$code reason:$reason")
            if (webSocket !== this@WebRtcSocketUtil.webSocket) return

            // Codes 1000 (normal) and 1001 (going away) count as deliberate closes and do not
            // reconnect. Any other code goes through reconnect(), which limits attempts, unless
            // the state is already 3: onClosing has run for this close just before, or a ping
            // timeout closed the socket, and either has reconnected. onClosing below applies the
            // same rule.
            if (code == 1000 || code == 1001) {
                connectionState = 4
                stopPingTimer()
            } else {
                val reconnecting = connectionState == 3
                connectionState = 3
                stopPingTimer()
                if (!reconnecting) reconnect()
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosing(webSocket, code, reason)
            LogUtils.i("socketw", "onClosing code:$code reason:$reason")
            LogUtils.logDebug("interCom", "onClosing code:$code reason:$reason")
            if (webSocket !== this@WebRtcSocketUtil.webSocket) return

            if (code == 1000 || code == 1001) {
                connectionState = 4
                stopPingTimer()
            } else {
                val reconnecting = connectionState == 3
                connectionState = 3
                stopPingTimer()
                if (!reconnecting) reconnect()
            }

        }

        // Marks the connection as failed (3) and stops pinging before scheduling a reconnect. Like
        // the close callbacks, it ignores a socket already replaced by a reconnect (the one a ping
        // timeout closed fails later when its close goes unanswered).
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            super.onFailure(webSocket, t, response)
            LogUtils.i("socketw", "onFailure ${t.message}")
            LogUtils.logDebug("interCom", "onFailure ${t.message}")
            if (webSocket !== this@WebRtcSocketUtil.webSocket) return
            stopPingTimer()
            connectionState = 3

            reconnect()
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            super.onMessage(webSocket, text)
            LogUtils.logDebug("interCom", "onMessage:$text")
            // Any text frame containing "pong" in any letter case counts as the ping reply. It
            // only resets the miss counter and is never parsed as a signalling message.
            if (text.contains(other = "pong", ignoreCase = true)) {
                LogUtils.i("socketw", "收到POng")
                pingMisses = 0
                return
            }
            val gson = Gson()
            // Only header.name selects the branch; names that match no case are ignored. Each
            // branch turns the generic payload back into JSON and parses it again as the specific
            // bean. A null payload skips the callback.
            val receiveMessage = gson.fromJson(text, ReceiveMessage::class.java)
            LogUtils.i("socketw", "name:${receiveMessage.header.name}")
            when (receiveMessage.header.name) {
                "IceServices" -> {
                    receiveMessage.payload?.apply {
                        val payloadStr = gson.toJson(this)
                        LogUtils.i("socketw", "payload:$this \n:$payloadStr")
                        val iceServer =  gson.fromJson(gson.toJson(this), IceServerMessage::class.java)
                        webRtcInterface?.onIceServers(iceServer)

                    }
                }

                "JoinedRoom" -> {
                    receiveMessage.payload?.apply {
                        val joinRoom =  gson.fromJson(gson.toJson(this), JoinedRoomMessage::class.java)
                        // isHost is true by default and after createRoom, and false after
                        // joinRoom. It picks the host or the peer callback for the same JoinedRoom
                        // message.
                        if(isHost){
                            webRtcInterface?.onJoinedRoomAsHost(joinRoom.room)
                        } else{
                            webRtcInterface?.onJoinedRoom(joinRoom.room)
                        }
                    }
                }

                "RejectedJoinRoom" -> {
                    webRtcInterface?.onRejectedJoinRoom()
                }

                "OtherLeftRoom" ->{
                    receiveMessage.payload?.apply {
                        val otherLeftRoomMessage =  gson.fromJson(gson.toJson(this), OtherLeftRoomMessage::class.java)
                        webRtcInterface?.onOtherLeftRoom(otherLeftRoomMessage)
                    }
                }
                "LeftRoom" ->{
                    receiveMessage.payload?.apply {
                        val leftRoomMessage =  gson.fromJson(gson.toJson(this), LeavedRoomMessage::class.java)
                        webRtcInterface?.onLeftRoom(leftRoomMessage)
                    }
                }
                "OtherJoinedRoom" ->{
                    receiveMessage.payload?.apply {
                        val otherJoinedRoom =  gson.fromJson(gson.toJson(this), JoinedRoomBean::class.java)
                        webRtcInterface?.onOtherJoinedRoom(otherJoinedRoom)
                    }
                }
                "Offer" ->{
                    receiveMessage.payload?.apply {
                        val offer =  gson.fromJson(gson.toJson(this), OfferMessage::class.java)
                        webRtcInterface?.onOffer(offer)
                    }
                }
                "Answer" ->{
                    receiveMessage.payload?.apply {
                        val answer =  gson.fromJson(gson.toJson(this), AnswerMessage::class.java)
                        webRtcInterface?.onAnswer(answer)
                    }
                }
                "Candidate" ->{
                    receiveMessage.payload?.apply {
                        LogUtils.i("socket", "candidate:${gson.toJson(this)}")
                        val iceCandidate =  gson.fromJson(gson.toJson(this), CandidateMessage::class.java)
                        // Routes candidates the same way as JoinedRoom: host callbacks when isHost
                        // is true, peer callbacks otherwise.
                        if(isHost ){
                            webRtcInterface?.onHostCandidate(iceCandidate)
                        }else{
                            webRtcInterface?.onPeerCandidate(iceCandidate)
                        }
                    }
                }
                "Error" ->{
                    receiveMessage.payload?.apply {
                        val error =  gson.fromJson(gson.toJson(this), ErrorMessage::class.java)
                        if(error.code == "USER_ALREADY_IN_ROOM"){//用户已在房间，需要离开房间
                            // The room id is taken from the error text after its first colon. For
                            // example, a message "x:abc" while roomId is "def" sends LeaveRoom for
                            // "abc" and then JoinRoom for "def" (a host resends its CreateRoom
                            // instead). If the ids match, the error goes to the listener. A
                            // message without a colon yields "".
                            val oldRoomId = parseValueAfterColon(error.message)
                            if(oldRoomId!=roomId){
                                sendLeaveRoom(oldRoomId)
                                if (isHost) sendMessage(createRoomMessage) else joinRoom(roomId)
                            }else{
                                webRtcInterface?.onError(error)
                            }

                        }else{
                            webRtcInterface?.onError(error)
                        }
                    }
                }
                "RoomClosed" ->{
                    receiveMessage.payload?.apply {
                        val roomClosed =  gson.fromJson(gson.toJson(this), RoomClosedBean::class.java)
                        webRtcInterface?.onRoomClosed(roomClosed)
                    }
                }


            }
        }

        // Binary frames are only logged in hex and never dispatched.
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            LogUtils.i("socketw", "onMessage ByteString:${bytes.hex()}")
            LogUtils.logDebug("interCom", "onMessage:${bytes.hex()}")
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            super.onOpen(webSocket, response)
            LogUtils.i("socketw", "onOpen")
            LogUtils.logDebug("interCom", "onOpen")
            // The state must be 2 before flushing, so that new sendMessage calls made from here on
            // write directly instead of queueing behind the flush. The ping timer starts last, so
            // the first ping goes out 20 s after open.
            connectionState = 2
            flushPendingMessages()
            reconnectAttempts = 0
            pingMisses = 0
            startPingTimer()
        }

    }

    /**
     * Builds a fresh request with the Authorization header on each attempt, including reconnects.
     * If okHttpClient is null, webSocket becomes null and every message stays queued.
     */
    fun connect() {
        val request = Request.Builder()
            .url(socketUrl)
            .header("Authorization", authorization)
            .build()

        webSocket = okHttpClient?.newWebSocket(request, socketListener)
    }

    /**
     * Returns the piece between the first and second colon, for example "a:b:c" gives "b". Input
     * without a colon throws IndexOutOfBounds inside the try, which returns "".
     */
    private fun parseValueAfterColon(input: String): String {
        return try {
            val parts = input.split(":")
            parts[1]
        } catch (e: Exception) {
            ""
        }
    }

    private fun reconnect() {

        if (reconnectAttempts < maxReconnectAttempts) {
            reconnectAttempts++
            LogUtils.i("socketw", "Reconnecting attempt $reconnectAttempts/$maxReconnectAttempts...")
            // The delay is 2^(attempt+1) seconds: 4 s, 8 s, then 16 s for attempts 1 to 3. The 25
            // s cap is never reached with three attempts. Once the limit is used up, each further
            // call only reports onDisconnected.
            val delaySeconds = 2.0.pow(reconnectAttempts + 1).toLong().coerceAtMost(25) // 最大25秒
            handler.postDelayed(reconnectRunnable, delaySeconds * 1000)
            return
        }

        webRtcInterface?.onDisconnected()
    }

    /**
     * Each message is removed by poll() before it is handed to send(), and send's boolean result
     * is not checked.
     */
    private fun flushPendingMessages() {
        while (pendingMessages.isNotEmpty()) {
            pendingMessages.poll()?.let {
                webSocket?.send(it)
            }
        }
    }

    /**
     * Every state except 2 queues the message, including 4 after a normal close. So messages sent
     * after such a close wait for a later onOpen.
     */
    private fun sendMessage(msg: String) {

        LogUtils.logDebug("interCom", "sendMsg:$msg :${connectionState == 2}")
        if (connectionState == 2) {
            webSocket?.send(msg)
        } else {
            pendingMessages.offer(msg)
        }
    }

    /**
     * Re-posts itself every 20 s until stopPingTimer removes it from the handler.
     */
    private val pingRunnable = object : Runnable {
        override fun run() {
            handler.postDelayed(this, pingIntervalSeconds * 1000)
            sendPing()
        }
    }

    private val reconnectRunnable = Runnable { connect() }

    /**
     * Must precede any connect(), because it is the only place okHttpClient is created.
     */
    fun start() {
        okHttpClient = OkHttpClient.Builder().build()
        connect()

    }

    private fun startPingTimer() {
        handler.postDelayed(pingRunnable, pingIntervalSeconds * 1000)
    }

    //主动ping
    private fun sendPing() {
        // A plain "ping" text frame is sent. The server's reply is recognised in onMessage by the
        // "pong" substring.
        webSocket?.send("ping")
        if (++pingMisses > maxPingMisses) {
            // Closing with 1000 keeps the listener's normal-close branch from reconnecting, so
            // reconnect() is called here directly; state 3 keeps a server that answers with
            // another code from reconnecting a second time.
            connectionState = 3
            webSocket?.close(1000, "ping timeout")
            stopPingTimer()
            reconnect()
        }
    }

    private fun stopPingTimer() {
        handler.removeCallbacks(pingRunnable)
    }

    fun destroy() {
        // Code 1000 makes the listener treat this close as deliberate, so no reconnect is
        // scheduled from it. Shutting down the dispatcher executor ends OkHttp's worker threads
        // for this client.
        webSocket?.close(1000, "destory close")
        okHttpClient?.dispatcher?.executorService?.shutdown()
        stopPingTimer()
        handler.removeCallbacks(reconnectRunnable)
    }

    /**
     * Set only by joinRoom. The Error branch compares against it.
     */
    private var roomId = ""  //房间ID

    private var createRoomMessage = ""

    var isHost = true

    /**
     * 创建房间
     */
    fun createRoom(deviceId: String, accountId: Int, latitude: Double, longitude: Double) {
        // Setting isHost before sending ensures that JoinedRoom and Candidate replies to this
        // request reach the host callbacks. Only deviceId and the position go into the CreateRoom
        // payload.
        isHost =true;
        val addRoomMessage = AddRoomMessage(deviceId, Position(latitude, longitude))
        createRoomMessage = SendMessage(MessageHeader("CreateRoom"), addRoomMessage).toString()
        sendMessage(createRoomMessage)
    }

    /**
     * 加入房间
     */
    fun joinRoom(roomId:String) {
        // Stores the id so that a later USER_ALREADY_IN_ROOM error can tell a stale room from this
        // one. isHost is cleared, so replies take the peer callbacks.
        isHost =false;
        this.roomId = roomId
        sendMessage(
            SendMessage(MessageHeader("JoinRoom"), JoinRoomMessage(roomId = roomId)).toString()

        )
    }
    /**
     * 获取IceServers
     */
    fun requestIceServers() {
        // Sent with a null payload. The reply arrives under the header name "IceServices" and
        // reaches onIceServers.
        sendMessage(
            SendMessage(MessageHeader("GetIceServers"),null).toString()
        )
    }


    /**
     * The reject reason sent is always "HUNG_UP".
     */
    fun sendRejectJoinRoom(roomId: String) {
        sendMessage(
            SendMessage(MessageHeader("RejectJoinRoom"), RejectMessage(roomId=roomId, reason = "HUNG_UP")).toString()
        )
    }


    /**
     * Also called from the Error branch to leave the room named in a USER_ALREADY_IN_ROOM message.
     */
    fun sendLeaveRoom(roomId: String) {
        sendMessage(
            SendMessage(MessageHeader("LeaveRoom"), LeaveRoomMessage(roomId = roomId)).toString()
        )
    }

    /**
     * The SDP text is wrapped in OfferBean's description field; sendAnswer below does the same
     * with AnswerBean.
     */
    fun sendOffer(offer:String) {
        sendMessage(
            SendMessage(MessageHeader("Offer"), OfferMessage(OfferBean(description = offer))).toString()
        )
    }

    /**
     * A null adapterType is replaced by AdapterType.UNKNOWN. The other nullable fields are passed
     * through unchanged.
     */
    fun sendCandidate(sdpMid: String?, sdpMLineIndex: Int, candidate: String?, url: String?, adapterType: PeerConnection.AdapterType?) {
        sendMessage(
            SendMessage(MessageHeader("Candidate"), CandidateMessage(IceCandidateBean(sdpMid,sdpMLineIndex,candidate,url,adapterType?:PeerConnection.AdapterType.UNKNOWN))).toString()
        )
    }


    fun sendAnswer(answer:String) {
        sendMessage(
            SendMessage(MessageHeader("Answer"), AnswerMessage(AnswerBean(description = answer))).toString()
        )
    }


    /**
     * Wraps a typed payload in a BroadcastMessage; the type string tells the receiving side what
     * the message carries. sendOac and sendTapcom build on this.
     */
    fun sendBroadcastMessage(type:String,message: MessagePayload) {

        LogUtils.logDebug("sendBroadcastMessage:type:$type,message:$message")
        sendMessage(
            SendMessage(MessageHeader("BoardcastMessage"), BroadcastMessage(type = type, content = message)).toString()
        )
    }


    /**
     * Sent with broadcast type "SendOAC". lockName travels as the deviceName field.
     */
    fun sendOac(oac: String, force: Boolean, bleName: String, lockName: String) {

        sendBroadcastMessage("SendOAC",SendOacMessage(password = oac, btName = bleName,
            isNewOAC = force,
            deviceName = lockName
        )
        )
    }

    /**
     * Sent with broadcast type "LockController", with the tap code and lock name inside a
     * TapcomMessage.
     */
    fun sendTapcom(tapCode: String, lockName: String) {
        sendBroadcastMessage("LockController",SendTapcomMessage( tapcom = TapcomMessage(tapCode, lockName)))
    }

    companion object

}
