/*
 * Runs one two-party video call on top of WebRTC. A signaling socket delivers ICE servers, room
 * events, offers, answers and candidates; the socket callback passes them to handler methods,
 * sending room and error events to the main thread first. Receiving the ICE server list builds the
 * factory and peer connection, then sets up the renderers, camera capture and microphone track.
 * Room events then decide which side offers and which side answers. Local and remote video go to
 * two renderers and two file recorders, and a data channel carries small control messages such as
 * camera on/off. Callers construct the manager early, call initRenderers, then joinRoom or
 * sendLocation, and finally release.
 */
package com.quarinor.webrtc

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Handler
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.quarinor.webrtc.bean.AnswerMessage
import com.quarinor.webrtc.bean.CameraSwitchMessage
import com.quarinor.webrtc.bean.CandidateMessage
import com.quarinor.webrtc.bean.ErrorMessage
import com.quarinor.webrtc.bean.IceServerMessage
import com.quarinor.webrtc.bean.JoinedRoomBean
import com.quarinor.webrtc.bean.LeavedRoomMessage
import com.quarinor.webrtc.bean.MessageHeader
import com.quarinor.webrtc.bean.OfferBean
import com.quarinor.webrtc.bean.OfferMessage
import com.quarinor.webrtc.bean.OtherLeftRoomMessage
import com.quarinor.webrtc.bean.SendMessage
import com.quarinor.webrtc.bean.SimpleSdpObserver
import com.quarinor.webrtc.bean.WebRtcStats
import com.pg.common.util.Config
import com.pg.common.util.LogUtils
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.Camera1Enumerator
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraEnumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.DataChannel
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RendererCommon
import org.webrtc.RtpReceiver
import org.webrtc.RtpSender
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoSource
import org.webrtc.VideoTrack
import org.webrtc.audio.JavaAudioDeviceModule
import kotlin.text.Charsets

/**
 * With a null socketUtil nothing is signaled and no ICE server list ever arrives, so no peer
 * connection is built. With a null callback, events are handled but nothing is reported to the
 * caller.
 */
class WebRtcManager(
    private val context: ComponentActivity,
    private val scope: CoroutineScope,
    private val socketUtil: WebRtcSocketUtil?,
    internal val callback: WebRtcCallback?,
) {

    /**
     * Bridges socket events into this manager. Room, rejection, leave, disconnect and error events
     * are moved onto Dispatchers.Main because they end in UI callbacks. Candidates, offers,
     * answers and ICE servers are handled on whatever thread the socket calls back on.
     */
    private val socketCallback = object : WebRtcSocketUtil.WebRtcInterface {

        override fun onHostCandidate(candidate: CandidateMessage) {
            addCandidate(candidate)
        }

        override fun onPeerCandidate(candidate: CandidateMessage) {
            addRemoteCandidate(candidate)
        }

        override fun onLeftRoom(left: LeavedRoomMessage) {
        }

        // The room was joined as host, so this side creates and sends the offer.
        override fun onJoinedRoomAsHost(joined: JoinedRoomBean) {
            scope.launch(Dispatchers.Main) {
                initiateCreateRoom(joined)
            }
        }

        override fun onJoinedRoom(joined: JoinedRoomBean) {
            scope.launch(Dispatchers.Main) {
                handleJoinRoom(joined)
            }
        }

        override fun onRejectedJoinRoom() {
            scope.launch(Dispatchers.Main) {
                rejected()
            }
        }

        override fun onOtherLeftRoom(left: OtherLeftRoomMessage) {
            scope.launch(Dispatchers.Main) {
                userLeftRoom()
            }
        }

        // When another user joins a room this side already hosts, only connection state 1 is reported.
        // The offer was already sent from onJoinedRoomAsHost.
        override fun onOtherJoinedRoom(joined: JoinedRoomBean) {
            scope.launch(Dispatchers.Main) {
                initiateJoinRoom()
            }
        }

        override fun onOffer(offer: OfferMessage) {
            handleOffer(offer)
        }

        override fun onAnswer(answer: AnswerMessage) {
            handleInitiateAnswer(answer)
        }

        override fun onDisconnected() {
            scope.launch(Dispatchers.Main) {
                autoDisconnect()
            }
        }

        override fun onError(error: ErrorMessage) {
            scope.launch(Dispatchers.Main) {
                handleError(error)
            }
        }

        // handleIceServers builds the peer connection on the calling thread and switches to the
        // main thread itself for renderer and track setup.
        override fun onIceServers(iceServers: IceServerMessage) {
            handleIceServers(iceServers)
        }
    }

    /**
     * Used both for adaptOutputFormat on the video source and for every startCapture call.
     */
    private val fps = 30
    /**
     * Orientation is read once, at construction. Landscape gives 720x480 and portrait gives
     * 480x720. The same pair sizes the capture, the source adaptation and both recorders, so
     * rotating later changes none of them.
     */
    private val videoWidth: Int = if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        720
    } else {
        480
    }
    private val videoHeight: Int = if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        480
    } else {
        720
    }

    /**
     * Kotlin runs initializers in textual order, so this block must stay below socketCallback;
     * above it, a null callback would be registered.
     */
    init {
        socketUtil?.webRtcInterface = socketCallback
    }

    // EGL上下文容器
    private val eglBase: EglBase by lazy { EglBase.create() }
    private val backupEglBase: EglBase by lazy { EglBase.create() }
    // 音频的收发通道
    private var audioTrack: AudioTrack? = null
    // 视频的收发通道
    private var videoTrack: VideoTrack? = null
    // 音频源
    private var audioSource: AudioSource? = null
    // 视频源
    private var videoSource: VideoSource? = null
    // 媒体信息发送源
    private var videoSender: RtpSender? = null
    // ICE服务器列表
    private val iceServerList: ArrayList<PeerConnection.IceServer> by lazy { arrayListOf() }
    // 点对点连接对象
    private var peerConnection: PeerConnection? = null
    // 点对点连接对象的视频数据源
    private var surfaceTextureHelper: SurfaceTextureHelper? = null
    /**
     * Replaced by the server's value in handleIceServers. Any value that contains "relay",
     * ignoring case, limits ICE to relay candidates when the RTCConfiguration is built.
     */
    private var iceTransportPolicy: String = "relay"
    // 点对点连接工厂
    private var peerConnectionFactory: PeerConnectionFactory? = null
    // 主机相机视频源
    private var cameraCapturer: CameraVideoCapturer? = null
    // 数据通道
    private var dataChannel: DataChannel? = null
    // 视频render容器
    var remoteRenderer: QuarinorSurfaceViewRenderer? = null
        private set
    private var localRenderer: QuarinorSurfaceViewRenderer? = null
    private var audioEnabled = true
    /**
     * True means the camera should be on: setVideoEnabled starts capture when this is true.
     * setupVideo replays it, so a rebuilt connection keeps the last choice.
     */
    private var muted: Boolean = false
    /**
     * Forwards audio route changes to the caller. It is started and enabled in startRendering, and
     * stopped and released in release.
     */
    val audioOutput: AudioOutputUtil = AudioOutputUtil(context) { type, isSpeakerOn ->
        callback?.onAudioOutputChanged(type, isSpeakerOn)
    }
    private val mainHandler: Handler by lazy { Handler(context.mainLooper) }
    /**
     * Set by sendOffer so that restartConnection can offer again for the same room after an ICE
     * failure.
     */
    private var joinedRoom: JoinedRoomBean? = null

    /**
     * Registered during construction. AndroidX requires registration before the activity reaches
     * STARTED, so the manager must be created early in the activity's lifecycle. The result goes
     * to onPermissionResult.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        context.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            onPermissionResult(result)
        }

    /**
     * Both paths are stamped with the time at construction, local under rtc/ and remote under
     * rtc1/, so each manager instance writes a new pair of files.
     */
    private val localRecordPath = Config.VIDEO_PATH + "rtc/${System.currentTimeMillis()}.mp4"
    private val remoteRecordPath = Config.VIDEO_PATH + "rtc1/${System.currentTimeMillis()}.mp4"

    /**
     * Created on first use, which is either the first sink attach in setupVideo or the first
     * microphone samples. It creates the parent directory and an empty file first. If any step
     * throws, the path stays empty and the recorder is still built with it.
     */
    internal val localRecord: QuarinorVideoRecord by lazy {
        var path = ""
        try {
            val file = File(localRecordPath)
            if (file.parentFile?.exists() != true) {
                file.parentFile?.mkdirs()
            }
            if (!file.exists()) {
                file.createNewFile()
            }
            path = file.absolutePath
        } catch (_: Exception) {
        }
        QuarinorVideoRecord(
            videoPath = path,
            width = videoWidth,
            height = videoHeight,
            isMirror = false
        )
    }
    /**
     * Same creation steps as localRecord. This recorder is fed only by the remote video track in
     * onAddTrack; no audio is written to it here.
     */
    internal val remoteRecord: QuarinorVideoRecord by lazy {
        var path = ""
        try {
            val file = File(remoteRecordPath)
            if (file.parentFile?.exists() != true) {
                file.parentFile?.mkdirs()
            }
            if (!file.exists()) {
                file.createNewFile()
            }
            path = file.absolutePath
        } catch (_: Exception) {
        }
        QuarinorVideoRecord(
            videoPath = path,
            width = videoWidth,
            height = videoHeight,
            isMirror = false
        )
    }

    /**
     * Only sends the request. The outcome comes back through onJoinedRoom or onRejectedJoinRoom on
     * the socket callback.
     */
    fun joinRoom(roomId: String) {
        LogUtils.logDebug("interCom", "joinRom:$roomId")
        socketUtil?.joinRoom(roomId)
    }

    /**
     * Both renderers are mirrored at first. If camera and microphone are already granted, audio
     * output and the first-frame listener start at once; otherwise the permission dialog is shown
     * and onPermissionResult continues.
     */
    fun initRenderers(remoteRender: QuarinorSurfaceViewRenderer, localRender: QuarinorSurfaceViewRenderer) {
        this.remoteRenderer = remoteRender
        this.localRenderer = localRender
        localRenderer?.setMirror(true)
        remoteRenderer?.setMirror(true)
        if (hasPermissions()) {
            startRendering()
        } else {
            permissionLauncher.launch(arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA))
        }
        // Requested whatever the permission outcome. The reply reaches handleIceServers, which
        // initializes the renderers stored above, so they must be set before this call.
        socketUtil?.requestIceServers()
    }

    /**
     * Tears down in dependency order. Signaling stops first so no late offer or candidate reaches
     * a closed connection. The connection, channel and sources, which were made by the factory, go
     * before the factory. The camera, texture helper and renderers go before the EGL contexts they
     * draw with. The recorders are released last.
     */
    fun release() {
        mainHandler.removeCallbacksAndMessages(null)
        // 1. 停止并释放音频输出
        audioOutput.stop()
        audioOutput.release()
        // 2. 关闭 WebSocket 连接
        socketUtil?.destroy()
        // 3.-6. The connection is closed; disposeConnection frees it with its channel, the
        // sources, the camera and the factory; then the renderers go.
        peerConnection?.close()
        disposeConnection()
        localRenderer?.release()
        remoteRenderer?.release()

        // 7. 释放 EglBase
        eglBase.release()
        backupEglBase.release()


        // 8. 释放录像
        localRecord.release()
        remoteRecord.release()

        LogUtils.logDebug("interCom", "destroy")
    }

    /**
     * The defaults are sent as they are when the caller does not supply a position or account id.
     */
    fun sendLocation(deviceId: String, userAccountId: Int = 2, longitude: Double = 1.0, latitude: Double = 1.0) {
        socketUtil?.createRoom(deviceId, userAccountId, longitude, latitude)
    }

    /**
     * Every requested permission must be granted. For example, {RECORD_AUDIO=true, CAMERA=false}
     * reports connection state 4 and rendering never starts. An empty map passes all() and starts
     * rendering.
     */
    private fun onPermissionResult(result: Map<String, Boolean>) {
        val granted = result.values.all { it }
        if (!granted) {
            LogUtils.logDebug("权限申请失败")
            callback?.onConnectionStateChanged(4)
            return
        }
        startRendering()
    }

    /**
     * Both the microphone and the camera must already be granted. Either one missing sends
     * initRenderers to the permission dialog.
     */
    private fun hasPermissions(): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED
    }

    /**
     * Posted to the main thread from onIceConnectionChange on FAILED. It disposes the old
     * connection, factory, sources and camera, builds a new factory and connection with the
     * stored server list and policy, then recreates video and audio; setupVideo replays the muted
     * flag. Only the host sends a new offer, using the room remembered by sendOffer; the other
     * side waits for that offer through onOffer.
     */
    private fun restartConnection() {
        disposeConnection()
        createPeerConnection(PeerConnection.RTCConfiguration(iceServerList).apply {
            if (iceTransportPolicy.contains("relay", true)) {
                iceTransportsType = PeerConnection.IceTransportsType.RELAY
            }
        })
        setupVideo()
        setupAudio()
        if (socketUtil?.isHost == true) {
            joinedRoom?.let { sendOffer(it) }
        }
    }

    private fun disposeConnection() {
        try {
            cameraCapturer?.stopCapture()
        } catch (_: Exception) {
        }
        cameraCapturer?.dispose()
        cameraCapturer = null
        surfaceTextureHelper?.dispose()
        surfaceTextureHelper = null
        peerConnection?.dispose()
        peerConnection = null
        dataChannel?.dispose()
        dataChannel = null
        videoSender = null
        videoSource?.dispose()
        videoSource = null
        audioSource?.dispose()
        audioSource = null
        peerConnectionFactory?.dispose()
        peerConnectionFactory = null
    }

    /**
     * Observer for the data channel this side creates in createPeerConnection; it only logs
     * incoming text.
     */
    private val channelObserver: ChannelObserver by lazy { ChannelObserver() }

    /**
     * 发送LeaveRoom消息
     */
    fun sendLeaveRoom(roomId: String) {
        LogUtils.logDebug("interCom", "sendLeaveRoom:$roomId")
        socketUtil?.sendLeaveRoom(roomId)
    }

    /**
     * 发送拒绝消息
     */
    fun sendReject(roomId: String) {
        LogUtils.logDebug("interCom", "sendReject:$roomId")
        socketUtil?.sendRejectJoinRoom(roomId)
    }

    /**
     * 发送OAC
     */
    fun sendOac(oac: String, isNewOac: Boolean, bleName: String, lockName: String) {
        LogUtils.logDebug("interCom", "sendOac:$oac")
        socketUtil?.sendOac(oac, isNewOac, bleName, lockName)
    }

    /**
     * 发送TAP开锁命令
     */
    fun sendTapCode(tapCode: String, lockName: String) {
        LogUtils.logDebug("interCom", "sendTapCode:$tapCode")
        socketUtil?.sendTapcom(tapCode, lockName)
    }

    /**
     * 每秒读取一次连接统计，按收发方向和音视频类型回调
     */
    fun getStats(scope: CoroutineScope, callback: (WebRtcStats) -> Unit) {
        // Polls on Dispatchers.IO until the given scope is cancelled, with the first sample after
        // one second. inbound-rtp entries describe what the remote side sends to us, and
        // outbound-rtp entries describe what we send. Each kind keeps its own last-seen counters,
        // so the callback gets per-interval deltas rather than totals.
        scope.launch(Dispatchers.IO) {
            var lastVideoLost = 0
            var lastVideoReceived = 0
            var lastAudioLost = 0
            var lastAudioReceived = 0
            var lastLocalVideoLost = 0
            var lastLocalVideoReceived = 0
            var lastLocalAudioLost = 0
            var lastLocalAudioReceived = 0
            // isActive is checked once per loop, and delay is cancellable, so cancelling the scope
            // ends polling within one tick.
            while (isActive) {
                delay(1000L)
                // A null connection skips the tick without stopping the loop. The report arrives
                // asynchronously on a WebRTC thread, and the counters are updated there.
                peerConnection?.getStats { report ->
                    for ((_, value) in report.statsMap) {
                        if (value.type == "inbound-rtp") {
                            try {
                                val kind = readString { value.members["kind"] as String? ?: "" }
                                // Inbound video is matched with a case-insensitive contains. Every
                                // other branch compares the kind exactly.
                                if (kind.contains("video", true)) {
                                    val jitter = readFloat { value.members["jitter"] as Double? ?: 0.0 }
                                    val frameWidth = readLongAsInt { value.members["frameWidth"] as Long? }
                                    val frameHeight = readLongAsInt { value.members["frameHeight"] as Long? }
                                    val framesPerSecond = readFloat { value.members["framesPerSecond"] as Double? ?: 0.0 }
                                    val packetsLost = readInt { value.members["packetsLost"] as Int? }
                                    val packetsReceived = readLongAsInt { value.members["packetsReceived"] as Long? }
                                    // Deltas are taken against the previous tick. If
                                    // packetsReceived goes from 1500 to 1530, receivedDelta is 30.
                                    // On the first tick the previous value is 0, so the delta
                                    // equals the running total.
                                    val lostDelta = packetsLost - lastVideoLost
                                    val receivedDelta = packetsReceived - lastVideoReceived
                                    lastVideoLost = packetsLost
                                    lastVideoReceived = packetsReceived
                                    val stats = WebRtcStats("video", jitter, frameWidth, frameHeight, framesPerSecond, lostDelta, receivedDelta)
                                    scope.launch(Dispatchers.Main) { callback(stats) }
                                } else if (kind == "audio") {
                                    val jitter = readFloat { value.members["jitter"] as Double? ?: 0.0 }
                                    val packetsLost = readInt { value.members["packetsLost"] as Int? }
                                    val packetsReceived = readLongAsInt { value.members["packetsReceived"] as Long? }
                                    val lostDelta = packetsLost - lastAudioLost
                                    val receivedDelta = packetsReceived - lastAudioReceived
                                    lastAudioLost = packetsLost
                                    lastAudioReceived = packetsReceived
                                    // Audio samples leave the frame fields to WebRtcStats
                                    // defaults.
                                    val stats = WebRtcStats("audio", jitter, packetsLost = lostDelta, packetsReceived = receivedDelta)
                                    scope.launch(Dispatchers.Main) { callback(stats) }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else if (value.type == "outbound-rtp") {
                            try {
                                val kind = readString { value.members["kind"] as String? ?: "" }
                                if (kind == "video") {
                                    val jitter = readFloat { value.members["jitter"] as Double? ?: 0.0 }
                                    val frameWidth = readLongAsInt { value.members["frameWidth"] as Long? }
                                    val frameHeight = readLongAsInt { value.members["frameHeight"] as Long? }
                                    val framesPerSecond = readFloat { value.members["framesPerSecond"] as Double? ?: 0.0 }
                                    val packetsLost = readLongAsInt { value.members["packetsLost"] as Long? }
                                    val packetsReceived = readLongAsInt { value.members["packetsReceived"] as Long? }
                                    val lostDelta = packetsLost - lastLocalVideoLost
                                    val receivedDelta = packetsReceived - lastLocalVideoReceived
                                    lastLocalVideoLost = packetsLost
                                    lastLocalVideoReceived = packetsReceived
                                    val stats = WebRtcStats("localVideo", jitter, frameWidth, frameHeight, framesPerSecond, lostDelta, receivedDelta)
                                    scope.launch(Dispatchers.Main) { callback(stats) }
                                } else if (kind == "audio") {
                                    // Read without a helper: a missing value becomes 0f. A value
                                    // that is not a Double throws, and the surrounding catch drops
                                    // this audio sample.
                                    val jitter: Number = value.members["jitter"] as Double? ?: 0f
                                    val packetsLost = readLongAsInt { value.members["packetsLost"] as Long? }
                                    val packetsReceived = readLongAsInt { value.members["packetsReceived"] as Long? }
                                    val lostDelta = packetsLost - lastLocalAudioLost
                                    val receivedDelta = packetsReceived - lastLocalAudioReceived
                                    lastLocalAudioLost = packetsLost
                                    lastLocalAudioReceived = packetsReceived
                                    val stats = WebRtcStats("localAudio", jitter.toFloat(), packetsLost = lostDelta, packetsReceived = receivedDelta)
                                    scope.launch(Dispatchers.Main) { callback(stats) }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns 0f after printing any exception, usually a failed cast inside block, so one bad
     * member does not drop the whole sample.
     */
    private fun readFloat(block: () -> Double): Float {
        return try {
            block().toFloat()
        } catch (e: Exception) {
            e.printStackTrace()
            0f
        }
    }

    /**
     * Returns 0 for a null result or any exception.
     */
    private fun readInt(block: () -> Int?): Int {
        return try {
            block() ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Narrows with toInt, so values beyond the Int range wrap; for example, 4294967296L becomes 0.
     * Null or any exception gives 0.
     */
    private fun readLongAsInt(block: () -> Long?): Int {
        return try {
            block()?.toInt() ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Returns an empty string on exception, which matches neither the "video" nor the "audio"
     * branch.
     */
    private fun readString(block: () -> String): String {
        return try {
            block()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * A missing sdpMLineIndex becomes 0. If the peer connection does not exist yet, the candidate
     * is dropped because of the safe call.
     */
    private fun addCandidate(candidateMsg: CandidateMessage) {
        val candidate =
            IceCandidate(candidateMsg.candidate.sdpMid, candidateMsg.candidate.sdpMLineIndex ?: 0, candidateMsg.candidate.sdp)
        peerConnection?.addIceCandidate(candidate)
    }

    /**
     * Same conversion as addCandidate, used for candidates that the socket marks as coming from
     * the peer.
     */
    private fun addRemoteCandidate(candidateMsg: CandidateMessage) {
        val candidate =
            IceCandidate(candidateMsg.candidate.sdpMid, candidateMsg.candidate.sdpMLineIndex ?: 0, candidateMsg.candidate.sdp)
        peerConnection?.addIceCandidate(candidate)
    }

    /**
     * Sends only while the channel is OPEN and returns false otherwise; nothing is queued for
     * later.
     */
    private fun sendMessage(message: String): Boolean {
        var result = false
        if (dataChannel?.state() == DataChannel.State.OPEN) {
            val data = message.toByteArray(Charsets.UTF_8)
            // The false flag marks the buffer as text, not binary, so the receiver's observers
            // decode it as a string.
            val sendBuffer: DataChannel.Buffer = DataChannel.Buffer(ByteBuffer.wrap(data), false)
            dataChannel?.send(sendBuffer)
            result = true
        }
        return result
    }

    /**
     * The header alone carries the state. The Boolean result lets setCameraState skip the local
     * change when the channel is not open.
     */
    private fun sendCameraState(isOn: Boolean): Boolean {
        val message = if (isOn) {
            SendMessage(MessageHeader("CameraOn"), null).toString()
        } else {
            SendMessage(MessageHeader("CameraOff"), null).toString()
        }
        return sendMessage(message)
    }

    /**
     * The renegotiation offer goes over the data channel instead of the socket, and the send
     * result is not checked.
     */
    private fun sendUpdateOffer(offer: String) {
        val message = SendMessage(MessageHeader("UpdateOffer"), OfferMessage(OfferBean(offer))).toString()
        sendMessage(message)
    }

    /**
     * 切换相机
     */
    fun switchCamera(onResult: ((state: Boolean, msg: String?) -> Unit)?) {
        // Mirroring is cleared during the switch and restored only if the new camera is
        // front-facing, so the rear camera preview is never mirrored.
        localRenderer?.setMirror(false)
        cameraCapturer?.switchCamera(object : CameraVideoCapturer.CameraSwitchHandler {
            override fun onCameraSwitchDone(isFrontCamera: Boolean) {
                localRenderer?.setMirror(isFrontCamera)
                // Tells the remote side which camera is active. onResult gets the facing flag and
                // an empty message.
                val message = SendMessage(MessageHeader("CameraSwitch"), CameraSwitchMessage(isFrontCamera)).toString()
                sendMessage(message)
                LogUtils.i("WebRtc", "摄像头切换完成")
                onResult?.invoke(isFrontCamera, "")
            }

            // On failure onResult gets false and the description, which cannot be told apart from
            // a successful switch to the rear camera by the flag alone.
            override fun onCameraSwitchError(errorDescription: String) {
                LogUtils.i("WebRtc", "摄像头切换错误:$errorDescription")
                onResult?.invoke(false, errorDescription)
            }
        })
    }

    /**
     * 切换摄像头状态
     */
    fun setVideoEnabled(mute: Boolean) {
        // True turns the camera on. The first time it is true, the video track is added to the
        // connection and an update offer is created, so video is negotiated only when first
        // enabled; later calls only restart capture. False stops capture but keeps the sender.
        muted = mute
        if (mute) {
            if (videoSender == null) {
                // With no peer connection, addTrack gives null, the sender stays null, and the
                // next call tries again.
                videoSender = peerConnection?.addTrack(videoTrack, listOf("mediaStream"))
                videoSender?.setTrack(videoTrack, true)
                // A connection rebuilt by restartConnection has no remote description yet: the
                // track then rides on the offer or answer that rebuild exchanges, and an update
                // offer here would leave the answering side unable to take the host's offer.
                if (peerConnection?.remoteDescription != null) {
                    updateOffer()
                }
            }
            // Capture uses the orientation-derived size and fps on every enable.
            cameraCapturer?.startCapture(videoWidth, videoHeight, fps)
        } else {
            cameraCapturer?.stopCapture()
        }
    }

    /**
     * 切换麦克风状态
     */
    fun setAudioEnabled(mute: Boolean) {
        // True enables the microphone track, and no renegotiation is needed because audio was
        // added in setupAudio. Before setupAudio there is no track, so only the flag is stored.
        audioEnabled = mute
        audioTrack?.setEnabled(mute)
    }

    /**
     * 切换摄像头状态 send message
     */
    fun setCameraState(mute: Boolean): Boolean {
        // The remote side is told first. For example, setCameraState(true) sends CameraOn, creates
        // the sender on first use, and sends UpdateOffer. If the channel is not open, nothing
        // changes and false is returned.
        if (sendCameraState(mute)) {
            setVideoEnabled(mute)
            return true
        }
        return false
    }

    /**
     * Every camera event is only logged; none changes the call's state.
     */
    private class CameraCallback : CameraVideoCapturer.CameraEventsHandler {

        override fun onCameraError(errorDescription: String?) {
            LogUtils.i("WebRtc", "onCameraError")
        }

        override fun onCameraDisconnected() {
            LogUtils.i("WebRtc", "onCameraDisconnected")
        }

        override fun onCameraFreezed(errorDescription: String?) {
            LogUtils.i("WebRtc", "onCameraFreezed")
        }

        override fun onCameraOpening(cameraName: String?) {
            LogUtils.i("WebRtc", "onCameraOpening")
        }

        override fun onFirstFrameAvailable() {
            LogUtils.i("WebRtc", "onFirstFrameAvailable")
        }

        override fun onCameraClosed() {
            LogUtils.i("WebRtc", "onCameraClosed")
        }
    }

    /**
     * Tries front-facing devices first, then the others. A createCapturer that returns null moves
     * on to the next name, and null is returned if none succeeds.
     */
    private fun createCapturerFromEnumerator(enumerator: CameraEnumerator): CameraVideoCapturer? {
        val deviceNames = enumerator.deviceNames
        val callback = CameraCallback()

        // 优先创建前置摄像头
        for (name in deviceNames) {
            if (enumerator.isFrontFacing(name)) {
                enumerator.createCapturer(name, callback)?.let { return it }
            }
        }

        // 再尝试后置摄像头
        for (name in deviceNames) {
            if (!enumerator.isFrontFacing(name)) {
                enumerator.createCapturer(name, callback)?.let { return it }
            }
        }
        return null
    }

    /**
     * Camera2 is used when the device supports it; otherwise Camera1, with capture to texture
     * enabled.
     */
    private fun createCameraCapturer(): CameraVideoCapturer? {
        return if (Camera2Enumerator.isSupported(context)) {
            createCapturerFromEnumerator(Camera2Enumerator(context))
        } else {
            createCapturerFromEnumerator(Camera1Enumerator(true))
        }
    }

    /**
     * Each call builds a new factory and a new connection. The encoder factory shares the EGL
     * context and enables the Intel VP8 and H264 High Profile options. The data channel is created
     * by this side after the connection exists.
     */
    private fun createPeerConnection(configuration: PeerConnection.RTCConfiguration) {
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(context)
                .setEnableInternalTracer(true)
                .createInitializationOptions()
        )
        val factoryOptions = PeerConnectionFactory.Options()
        val encoderFactory = DefaultVideoEncoderFactory(eglBase.eglBaseContext, true, true)
        val decoderFactory = DefaultVideoDecoderFactory(eglBase.eglBaseContext)
        // The audio device module reports captured microphone samples here, so the local recording
        // gets audio and the remote one does not. The first samples also create localRecord.
        val audioRecordSamplesReadyCallback =
            JavaAudioDeviceModule.SamplesReadyCallback { audioSamples ->
                if (audioSamples == null) return@SamplesReadyCallback
                // 录制本地音频
                localRecord.writeAudioSamples(audioSamples)
            }


        // 配置Java音频设备模块
        val audioDeviceModule = JavaAudioDeviceModule.builder(context)
            .setSamplesReadyCallback(audioRecordSamplesReadyCallback)
            .createAudioDeviceModule()
        peerConnectionFactory = PeerConnectionFactory.builder()
            .setOptions(factoryOptions)
            .setAudioDeviceModule(audioDeviceModule)
            .setVideoEncoderFactory(encoderFactory)
            .setVideoDecoderFactory(decoderFactory)
            .createPeerConnectionFactory()
        audioDeviceModule.release()

        // Most events are only logged. A FAILED ICE state triggers restartConnection, remote video
        // tracks go to the remote renderer and recorder, and local ICE candidates are sent through
        // the socket.
        peerConnection = peerConnectionFactory?.createPeerConnection(configuration, object : PeerConnection.Observer {

            override fun onSignalingChange(signalingState: PeerConnection.SignalingState?) {
                LogUtils.i("WebRtc", "onSignalingChange")
            }

            override fun onRenegotiationNeeded() {
                LogUtils.i("WebRtc", "onRenegotiationNeeded")
            }

            override fun onIceConnectionReceivingChange(isReceiving: Boolean) {
                LogUtils.i("WebRtc", "onIceConnectionReceivingChange:$isReceiving")
            }

            override fun onAddStream(mediaStream: MediaStream) {
                LogUtils.i("WebRtc", "onAddStream:$mediaStream")
            }

            override fun onIceConnectionChange(iceConnectionState: PeerConnection.IceConnectionState?) {
                LogUtils.i("WebRtc", "onIceConnectionChange:$iceConnectionState")
                // Only FAILED rebuilds the connection. DISCONNECTED and the other states are only
                // logged.
                if (iceConnectionState == PeerConnection.IceConnectionState.FAILED) {
                    mainHandler.post { restartConnection() }
                }
            }

            override fun onRemoveStream(mediaStream: MediaStream?) {
                LogUtils.i("WebRtc", "onRemoveStream:$mediaStream")
            }

            override fun onDataChannel(dataChannel: DataChannel?) {
                LogUtils.i("WebRtc", "onDataChannel:$dataChannel")
                // Channels opened by the other side get a DataChannelObserver. The channel this
                // side creates gets channelObserver instead.
                dataChannel?.registerObserver(com.quarinor.webrtc.DataChannelObserver(this@WebRtcManager))
            }

            override fun onIceGatheringChange(iceGatheringState: PeerConnection.IceGatheringState?) {
                LogUtils.i("WebRtc", "onIceGatheringChange:$iceGatheringState")
            }

            override fun onAddTrack(receiver: RtpReceiver?, streams: Array<out MediaStream?>?) {
                LogUtils.i("WebRtc", "onAddTrack:$receiver  $streams")
                val track = receiver?.track()

                // Only video tracks are attached here. The renderer's frame listener, set in
                // startRendering, starts both recordings on the first remote frame.
                if (track is VideoTrack) {
                    track.addSink(remoteRenderer)
                    track.addSink(remoteRecord)
                    track.setEnabled(true)
                }
            }

            override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate?>?) {
                LogUtils.i("WebRtc", "onIceCandidatesRemoved:$candidates")
            }

            override fun onIceCandidate(iceCandidate: IceCandidate?) {
                LogUtils.i("WebRtc", "onIceCandidate:$iceCandidate")
                // Sent as soon as gathering finds each candidate, after setLocalDescription. A
                // missing line index is sent as 0.
                socketUtil?.sendCandidate(
                    iceCandidate?.sdpMid, iceCandidate?.sdpMLineIndex ?: 0, iceCandidate?.sdp, iceCandidate?.serverUrl,
                    iceCandidate?.adapterType
                )
            }

        })

        // The default Init gives an ordered, reliable channel.
        val dataChannelInit = DataChannel.Init()
        peerConnection?.let { dataChannel = it.createDataChannel("QuarinorDataChannel", dataChannelInit) }
        dataChannel?.registerObserver(channelObserver)
    }

    /**
     * The source crops and scales frames to videoWidth x videoHeight at fps. The capturer delivers
     * frames through a texture helper that shares the EGL context. The track feeds the local
     * preview and the local recorder, but it joins the connection only when setVideoEnabled(true)
     * first runs.
     */
    private fun setupVideo() {
        // 配置视频源
        videoSource = peerConnectionFactory?.createVideoSource(true)
        videoSource?.adaptOutputFormat(videoWidth, videoHeight, fps)


        surfaceTextureHelper = SurfaceTextureHelper.create("SurfaceTextureHelperThread", eglBase.eglBaseContext)
        cameraCapturer = createCameraCapturer()
        cameraCapturer?.initialize(surfaceTextureHelper, context, videoSource?.capturerObserver)


        videoTrack = peerConnectionFactory?.createVideoTrack("VideoTrack", videoSource)
        videoTrack?.addSink(localRenderer)
        videoTrack?.addSink(localRecord)

        val mediaStream = peerConnectionFactory?.createLocalMediaStream("localVideoMediaStream")
        mediaStream?.addTrack(videoTrack)
        videoTrack?.setEnabled(true)
        // On first setup muted is false, so video stays off and is not sent until a caller enables
        // it.
        setVideoEnabled(muted)
    }

    /**
     * Builds a microphone source with echo cancellation, auto gain, high-pass filtering and noise
     * suppression turned on, then adds the track, enabled as audioEnabled says, to the connection.
     */
    private fun setupAudio() {
        val audioConstraints = MediaConstraints()
        audioConstraints.mandatory.add(MediaConstraints.KeyValuePair("googEchoCancellation", "true"))
        audioConstraints.mandatory.add(MediaConstraints.KeyValuePair("googAutoGainControl", "true"))
        audioConstraints.mandatory.add(MediaConstraints.KeyValuePair("googHighpassFilter", "true"))
        audioConstraints.mandatory.add(MediaConstraints.KeyValuePair("googNoiseSuppression", "true"))

        // 创建音频源
        audioSource = peerConnectionFactory?.createAudioSource(audioConstraints)

        // 创建音频轨道
        audioTrack = peerConnectionFactory?.createAudioTrack("localAudioTrack", audioSource)
        audioTrack?.setEnabled(audioEnabled)

        // 添加音频轨道到PeerConnection
        val mediaStream = listOf("mediaStream")
        peerConnection?.addTrack(audioTrack, mediaStream)
    }

    /**
     * Starts audio routing and sets a listener that fires on every remote frame. compareAndSet
     * lets only the first frame start the recordings, even though frames arrive on the render
     * thread.
     */
    private fun startRendering() {
        audioOutput.start()
        audioOutput.enable()
        remoteRenderer?.setFrameListener {
            if (initialized.compareAndSet(false, true)) {
                scope.launch(Dispatchers.Main) { initSetting() }
            }
        }
    }

    /**
     * Never reset, so recordings start at most once per manager instance.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Both recordings begin at the first remote frame, so neither file starts before remote video
     * exists.
     */
    private fun initSetting() {
        localRecord.startRecording()
        remoteRecord.startRecording()
    }

    /**
     * Uses the shared EGL context so textures from the camera and the decoder can be drawn. Fill
     * scaling crops instead of letterboxing, and the media-overlay z-order places this surface
     * above another SurfaceView in the window.
     */
    private fun initRenderer(renderer: SurfaceViewRenderer) {
        renderer.init(eglBase.eglBaseContext, null)
        renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
        renderer.setKeepScreenOn(true)
        renderer.setZOrderMediaOverlay(true)
        renderer.setEnableHardwareScaler(false)
    }

    /**
     * 收到ICE服务器后创建PeerConnection并初始化音视频
     */
    private fun handleIceServers(serverInfo: IceServerMessage) {
        // Username and credential are set only when present. Entries are appended, so a second
        // server message adds to the existing list.
        serverInfo.iceServers.forEach { server ->
            val builder = PeerConnection.IceServer.builder(server.urls)
            server.username?.let { builder.setUsername(it) }
            server.credential?.let { builder.setPassword(it) }
            iceServerList.add(builder.createIceServer())
        }

        iceTransportPolicy = serverInfo.iceTransportPolicy

        // The connection is built on the socket's thread. Renderers and tracks follow on Main,
        // after the factory exists, because setupVideo and setupAudio need it.
        createPeerConnection(PeerConnection.RTCConfiguration(iceServerList).apply {
            if (iceTransportPolicy.contains("relay", true)) {
                iceTransportsType = PeerConnection.IceTransportsType.RELAY
            }
        })

        // Renderers are initialized before setupVideo adds the local one as a sink. onReady
        // here means local media is ready, not that a peer has answered.
        scope.launch(Dispatchers.Main) {
            remoteRenderer?.let { initRenderer(it) }
            localRenderer?.let { initRenderer(it) }
            setupVideo()
            setupAudio()

            callback?.onReady()
        }

    }

    private fun initiateCreateRoom(joined: JoinedRoomBean) {
        sendOffer(joined)
    }

    /**
     * Marks this side as non-host, then still sends its own offer and reports onJoinedRoom. Being
     * non-host also stops restartConnection from offering again.
     */
    private fun handleJoinRoom(joined: JoinedRoomBean) {
        socketUtil?.isHost = false
        sendOffer(joined)

        scope.launch(Dispatchers.Main) {
            callback?.onJoinedRoom(joined)
        }
    }

    private fun initiateJoinRoom() {
        callback?.onConnectionStateChanged(1)
    }

    private fun rejected() {
        callback?.onRemoteHangUp()
    }

    private fun userLeftRoom() {
        callback?.onConnectionStateChanged(5)
    }

    private fun handleError(error: ErrorMessage) {
        callback?.onJoinRoomFailed(error.code, error.message)
    }

    private fun autoDisconnect() {
        callback?.onConnectionStateChanged(3)
    }

    /**
     * Remembers the room for restartConnection, asks to receive both audio and video, and, once
     * the offer is created, applies it locally before OfferLocalObserver sends it through the
     * socket.
     */
    internal fun sendOffer(roomId: JoinedRoomBean) {

        try {

            joinedRoom = roomId
            val sdpMediaConstraints = MediaConstraints().apply {
                mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
                mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
            }

            peerConnection?.createOffer(
                object : SimpleSdpObserver() {
                    override fun onCreateSuccess(sessionDescription: SessionDescription?) {
                        super.onCreateSuccess(sessionDescription)
                        LogUtils.logDebug("createOffer -> onCreateSuccess :${sessionDescription?.type}\n:${sessionDescription?.description}")
                        // Applying the local description starts candidate gathering, and the SDP
                        // sent is the one that was applied.
                        peerConnection?.setLocalDescription(OfferLocalObserver(sessionDescription, this@WebRtcManager), sessionDescription)
                    }
                },
                sdpMediaConstraints
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Applies the remote offer, and only in HAVE_REMOTE_OFFER creates an answer.
     * AnswerLocalObserver applies the answer locally and sends it. In any other signaling state,
     * the state is logged and no answer is made.
     */
    private fun handleOffer(offer: OfferMessage) {
        try {
            val offerSession = SessionDescription(SessionDescription.Type.OFFER, offer.offer.description)
            val answerObserver = object : SimpleSdpObserver() {
                override fun onCreateSuccess(sessionDescription: SessionDescription?) {
                    super.onCreateSuccess(sessionDescription)
                    LogUtils.i("WebRtc", "onHandleOffer->onCreateSuccess :${sessionDescription?.type}\n:${sessionDescription?.description}")
                    peerConnection?.setLocalDescription(AnswerLocalObserver(this@WebRtcManager, sessionDescription), sessionDescription)
                }
            }

            peerConnection?.setRemoteDescription(
                object : SimpleSdpObserver() {
                    override fun onSetSuccess() {
                        super.onSetSuccess()
                        LogUtils.i("WebRtc", "setRemoteDescription->onSetSuccess")
                        if (peerConnection?.signalingState() == PeerConnection.SignalingState.HAVE_REMOTE_OFFER) {
                            val sdpMediaConstraints = MediaConstraints().apply {
                                mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
                                mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
                            }
                            peerConnection?.createAnswer(answerObserver, sdpMediaConstraints)
                        } else {
                            LogUtils.i("WebRtc", "peerConnection?.signalingState() 状态不对:${peerConnection?.signalingState()}")
                        }
                    }
                },
                offerSession
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Applies the answer to this side's offer. The observer only logs success.
     */
    private fun handleInitiateAnswer(answer: AnswerMessage) {
        try {
            val answerSession = SessionDescription(SessionDescription.Type.ANSWER, answer.answer.description)
            peerConnection?.setRemoteDescription(InitiateAnswerObserver(answer), answerSession)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getSocketUtil(): WebRtcSocketUtil? = socketUtil

    /**
     * Entry points for the data channel's UpdateAnswer and the UpdateOffer observer.
     */
    fun dispatchHandleUpdateAnswer(answer: AnswerMessage) = handleUpdateAnswer(answer)

    fun dispatchUpdateOffer(offer: String) = sendUpdateOffer(offer)

    /**
     * Same as handleInitiateAnswer, but logs through UpdateAnswerObserver.
     */
    private fun handleUpdateAnswer(answer: AnswerMessage) {
        try {
            val answerSession = SessionDescription(SessionDescription.Type.ANSWER, answer.answer.description)
            peerConnection?.setRemoteDescription(UpdateAnswerObserver(answer), answerSession)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Like sendOffer, but leaves joinedRoom unchanged. The new offer reaches the peer over the
     * data channel through UpdateOfferLocalObserver and sendUpdateOffer.
     */
    private fun updateOffer() {
        try {
            val sdpMediaConstraints = MediaConstraints().apply {
                mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
                mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
            }

            peerConnection?.createOffer(object : SimpleSdpObserver() {
                override fun onCreateSuccess(sessionDescription: SessionDescription?) {
                    super.onCreateSuccess(sessionDescription)
                    LogUtils.logDebug("updateOffer -> onCreateSuccess :${sessionDescription?.type}\n:${sessionDescription?.description}")
                    peerConnection?.setLocalDescription(UpdateOfferLocalObserver(sessionDescription, this@WebRtcManager), sessionDescription)
                }
            }, sdpMediaConstraints)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the answer's SDP only after it is set locally; a null description sends an empty
     * string.
     */
    private inner class AnswerLocalObserver(private val manager: WebRtcManager, private val desc: SessionDescription?) : SimpleSdpObserver() {
        override fun onSetSuccess() {
            super.onSetSuccess()
            LogUtils.i("WebRtc", "answer:${desc?.description}")
            manager.socketUtil?.sendAnswer(desc?.description ?: "")
        }
    }

    private inner class DataChannelObserver(private val manager: WebRtcManager) : DataChannel.Observer {
        override fun onBufferedAmountChange(previousAmount: Long) {
            LogUtils.i("WebRtc", "onBufferedAmountChange->$previousAmount")
        }

        override fun onStateChange() {
            LogUtils.i("WebRtc", "onStateChange->${manager.dataChannel?.state()}")
        }

        /**
         * Decoding consumes the buffer's remaining bytes.
         */
        override fun onMessage(buffer: DataChannel.Buffer) {
            val message = Charsets.UTF_8.decode(buffer.data).toString()
            LogUtils.i("WebRtc", "onMessage:$message")
        }

    }

    private class ChannelObserver : DataChannel.Observer {

        override fun onBufferedAmountChange(previousAmount: Long) {
        }

        override fun onStateChange() {
        }

        override fun onMessage(buffer: DataChannel.Buffer?) {
            // Copies only the remaining bytes. String(bytes) uses the platform default charset,
            // which is UTF-8 on Android.
            val data = buffer?.data ?: return
            val bytes = ByteArray(data.remaining())
            data.get(bytes)
            LogUtils.i("WebRtc", "onMessage:${String(bytes)}")
        }
    }

    /**
     * Runs after the offer is applied locally and sends its SDP through the socket.
     */
    private inner class OfferLocalObserver(private val desc: SessionDescription?, private val manager: WebRtcManager) : SimpleSdpObserver() {
        override fun onSetSuccess() {
            super.onSetSuccess()
            LogUtils.logDebug("自动发送OFFER:${desc?.description}")
            manager.socketUtil?.sendOffer(desc?.description ?: "")
        }
    }

    /**
     * A null description is sent as an empty UpdateOffer body.
     */
    private inner class UpdateOfferLocalObserver(private val desc: SessionDescription?, private val manager: WebRtcManager) : SimpleSdpObserver() {
        override fun onSetSuccess() {
            super.onSetSuccess()
            LogUtils.logDebug("自动发送UpdateOffer:${desc?.description}")
            manager.sendUpdateOffer(desc?.description ?: "")
        }
    }

    /**
     * Only logs success after an update answer is applied.
     */
    private inner class UpdateAnswerObserver(private val answer: AnswerMessage?) : SimpleSdpObserver() {
        override fun onSetSuccess() {
            super.onSetSuccess()
            LogUtils.logDebug("create answer setRemoteDescription->onSetSuccess:${answer?.answer?.description}")
        }
    }

    /**
     * Only logs success after the first answer is applied.
     */
    private inner class InitiateAnswerObserver(private val answer: AnswerMessage?) : SimpleSdpObserver() {
        override fun onSetSuccess() {
            super.onSetSuccess()
            LogUtils.logDebug("answer setRemoteDescription->onSetSuccess:${answer?.answer?.description}")
        }
    }

    companion object
}
