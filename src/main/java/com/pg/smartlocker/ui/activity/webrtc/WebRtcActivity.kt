/*
 * Provides a screen for creating or joining a WebRTC video room and shows its connection progress
 * as text. A WebRtcSocketUtil, started as soon as it is built, is handed to a WebRtcManager
 * together with a callback. The callback appends state changes to a status line and enables the
 * controls once the manager is ready. Clicking create or join hides the first panel and shows the
 * video panel. loadData attaches the remote and local renderers and turns camera and audio on, and
 * onDestroy releases the manager. All collaborators are lazy, so they are built in the order
 * loadData first touches them.
 */
package com.pg.smartlocker.ui.activity.webrtc

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.quarinor.smartlock.pro.R
import com.quarinor.webrtc.QuarinorSurfaceViewRenderer
import com.quarinor.webrtc.WebRtcCallback
import com.quarinor.webrtc.WebRtcManager
import com.quarinor.webrtc.WebRtcSocketUtil
import com.quarinor.webrtc.bean.JoinedRoomBean
import com.pg.common.util.LogUtils
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.config.PgConfig
import com.pg.smartlocker.ui.base.ScopeBaseActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WebRtcActivity : ScopeBaseActivity() {

    private val firstLayout by lazy {
        findViewById<LinearLayout>(R.id.activity_web_rtc_first)
    }

    private val firstCreateButton by lazy {
        findViewById<Button>(R.id.activity_web_rtc_first_create)
    }

    private val firstJoinButton by lazy {
        findViewById<Button>(R.id.activity_web_rtc_first_join)
    }

    private val videoLayout by lazy {
        findViewById<FrameLayout>(R.id.activity_web_rtc_video)
    }

    private val remoteRender by lazy {
        findViewById<QuarinorSurfaceViewRenderer>(R.id.activity_web_rtc_remote_render)
    }

    private val localRender by lazy {
        findViewById<QuarinorSurfaceViewRenderer>(R.id.activity_web_rtc_local_render)
    }

    private val statusView by lazy {
        findViewById<TextView>(R.id.activity_web_rtc_status)
    }

    private val roomIdInput by lazy {
        findViewById<EditText>(R.id.activity_web_rtc_first_room_id)
    }

    private val switchButton by lazy {
        findViewById<Button>(R.id.activity_web_rtc_switch)
    }

    private val muteButton by lazy {
        findViewById<Button>(R.id.activity_web_rtc_mute)
    }

    /**
     * Only the first "http" is replaced, so an http base URL becomes ws and an https one becomes
     * wss; the path and query are appended unchanged.
     */
    private val socketUrl =
        PgConfig.getBaseUrl().replaceFirst("http", "ws") + "webrtc/socket?deviceId=VK_2f08bef8-6620-4095-892a-175f09925b58"

    /**
     * start() runs inside the lazy initializer, so the socket opens when webRtcManager is first
     * built, not when the activity is constructed.
     */
    private val socketUtil by lazy {
        WebRtcSocketUtil(
            PGApp.getMainHandler(),
            socketUrl,
            LockerConfig.getLockAuthorizationToken()
        ).apply {
            start()
        }
    }

    /**
     * Building the manager forces socketUtil and webRtcCallback, so its first access, in loadData,
     * also opens the socket.
     */
    private val webRtcManager by lazy {
        WebRtcManager(
            this,
            this,
            socketUtil,
            webRtcCallback
        )
    }

    /**
     * Declared after webRtcManager, but because it is lazy it is created on demand when the
     * manager's initializer reads it.
     */
    private val webRtcCallback by lazy {
        object : WebRtcCallback {
            override fun onAudioOutputChanged(type: Int, hasHeadset: Boolean) {
            }

            override fun onJoinRoomFailed(code: String, msg: String) {
            }

            override fun onConnectionStateChanged(state: Int) {
                // Each state appends to the existing status text, building a trail such as "roomId
                // -> connecting -> connected"; values outside 0 to 4 leave the text unchanged.
                when (state) {
                    0 -> {
                        statusView.text = statusView.text.toString() + " -> INVITE"
                    }
                    1 -> {
                        statusView.text = statusView.text.toString() + " -> connecting"
                    }
                    2 -> {
                        statusView.text = statusView.text.toString() + " -> connected"
                    }
                    3 -> {
                        statusView.text = statusView.text.toString() + " -> disconnected"
                    }
                    4 -> {
                        statusView.text = statusView.text.toString() + " -> no permission"
                    }
                }
            }

            override fun onRemoteHangUp() {
            }

            override fun onJoinedRoom(bean: JoinedRoomBean) {
                // Replaces the whole status trail with the room id, so later state changes append
                // after it.
                statusView.text = bean.id
            }

            override fun onReady() {
                // Enables the create, join, switch and mute buttons together once the manager
                // reports it is ready.
                firstCreateButton.isEnabled = true
                firstJoinButton.isEnabled = true
                switchButton.isEnabled = true
                muteButton.isEnabled = true
            }

            override fun onPeerJoined(bean: JoinedRoomBean) {
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_web_rtc
    }

    override fun findViews(view: View?) {
        firstCreateButton.setOnClickListener {
            // Swaps panels first, then sends a fixed location string to the manager.
            firstLayout.visibility = View.GONE
            videoLayout.visibility = View.VISIBLE
            webRtcManager.sendLocation("VK_HPGEL3TW7L4-CBA3N2SG_1RO")
        }
        firstJoinButton.setOnClickListener {
            // The typed room id is passed to joinRoom as-is before the panels swap.
            val text = roomIdInput.text.toString()
            webRtcManager.joinRoom(text)
            firstLayout.visibility = View.GONE
            videoLayout.visibility = View.VISIBLE
        }
        switchButton.setOnClickListener {
            // The callback only logs which camera is facing and any error message.
            webRtcManager.switchCamera { isFrontCamera, errorMsg ->
                LogUtils.i("tester", "isFrontCamera=$isFrontCamera, errorMsg=$errorMsg")
            }
        }
        muteButton.setOnClickListener {
            // Flips the flag first and passes the new value to setAudioEnabled.
            muted = !muted
            webRtcManager.setAudioEnabled(muted)
        }
    }

    override fun loadData(context: Context) {
        // First access of webRtcManager here builds the socket, the callback and the manager, in
        // that order.
        webRtcManager.initRenderers(
            remoteRender,
            localRender
        )
        webRtcManager.setCameraState(true)
        webRtcManager.setAudioEnabled(true)
        launch(Dispatchers.IO) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The manager is released after the base onDestroy runs.
        webRtcManager.release()
    }

    /**
     * Starts as true while loadData enables audio, so the first mute click flips it to false and
     * passes false to setAudioEnabled.
     */
    private var muted = true

    companion object {
        fun start(context: Context) {
            // Starts the activity with no extras; the room is created or chosen on the screen.
            context.startActivity(Intent().apply {
                setClass(context, WebRtcActivity::class.java)
            })
        }
    }
}
