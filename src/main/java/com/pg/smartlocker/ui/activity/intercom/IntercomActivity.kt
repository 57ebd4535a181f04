/*
 * Runs the intercom call screen for a lock. It reads the call parameters from the launching
 * intent, connects the WebRTC signalling socket for the room, and drives WebRtcManager, whose
 * callback events switch the layout between the idle, ringing and connected states. An incoming
 * call joins the room only after both the accept tap and onReady have happened, and a 30-second
 * timeout runs until onJoinedRoom clears it. Once connected, one coroutine job either counts down
 * from the limit or counts up from zero, and hang-up or decline cancels it. Unlocking (a remote
 * command with TapCom-code fallback for Bluetooth locks, or a server unlock plus status polling
 * for seam devices) and offline access code generation report through cached dialogs and
 * analytics.
 */
package com.pg.smartlocker.ui.activity.intercom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.google.android.flexbox.FlexboxLayout
import com.quarinor.smartlock.pro.R
import com.quarinor.webrtc.QuarinorSurfaceViewRenderer
import com.quarinor.webrtc.WebRtcCallback
import com.quarinor.webrtc.WebRtcManager
import com.quarinor.webrtc.bean.JoinedRoomBean
import com.pg.common.util.LogUtils
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.common.firebase.IntercomAnalytics
import com.pg.smartlocker.common.firebase.TapcomManager
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.bean.CheckDeviceLimitType
import com.pg.smartlocker.data.api.network.response.GetSeamDeviceLockActionAttemptResponse
import com.pg.smartlocker.data.api.network.response.SeamDeviceLockResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.SeamBean
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.getTypedExtra
import com.pg.smartlocker.pay.check.DeviceLimitClient
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.AppUtils
import com.pg.smartlocker.utils.OacPermissionUtil
import com.pg.smartlocker.utils.OacUtil
import com.pg.smartlocker.utils.RemoteUnlockUtil
import com.pg.smartlocker.utils.SeamUtil
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.WebRtcSocketManager
import com.pg.smartlocker.view.dialog.AudioOutputSelectionDialog
import com.pg.smartlocker.view.dialog.ConfirmAndCancelGrayDialog
import com.pg.smartlocker.view.dialog.ConfirmGrayDialog
import com.pg.smartlocker.view.dialog.GenerateOacGrayDialog

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume

import org.koin.androidx.viewmodel.ext.android.viewModel

import rx.Observer

/**
 * Relies on the inherited bluetoothBean and the base activity's hooks (getLayoutId, findViews,
 * onInitialize, onClick, showLoading/dismissLoading) for its lifecycle.
 */
class IntercomActivity : BaseBluetoothActivity() {
    companion object {
        /**
         * Packs every call parameter under the same extra keys that readIntentExtras looks for, so
         * renaming a key here means renaming it there too.
         */
        @JvmStatic
        fun start(
            mContext: Context,
            mRoomId: String,
            bluetoothBean: BluetoothBean?,
            mSeamBean: SeamBean?,
            mIsCalling: Boolean,
            mSupportVideo: Boolean,
            mLimitDuration: Int
        ) {
            val intent = Intent(
                mContext,
                IntercomActivity::class.java
            )
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as an application or service, so the flag is added only in
            // that case.
            if (mContext !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(
                BluetoothBean.EXTRA_BLUETOOTH,
                bluetoothBean
            )
            // The key is added even when mSeamBean is null, so hasExtra("extraSeamBean") is always
            // true for intents built here, and readIntentExtras then overwrites seamBean with this
            // value.
            intent.putExtra(
                "extraSeamBean",
                mSeamBean
            )
            intent.putExtra(
                "isCalling",
                mIsCalling
            )
            intent.putExtra(
                "roomId",
                mRoomId
            )
            intent.putExtra(
                "supportVideo",
                mSupportVideo
            )
            intent.putExtra(
                "limitDuration",
                mLimitDuration
            )
            mContext.startActivity(intent)
        }
    }

    private val mainLayout: LinearLayout by lazy { findViewById(R.id.activity_intercom_main_layout) }
    private val actionLayout: FlexboxLayout by lazy { findViewById(R.id.activity_intercom_action_layout) }
    private val bottomLayout: ConstraintLayout by lazy { findViewById(R.id.activity_intercom_bottom_layout) }
    private val titleView: TextView by lazy { findViewById(R.id.activity_intercom_title) }
    private val subtitleView: TextView by lazy { findViewById(R.id.activity_intercom_subtitle) }
    private val countdownView: TextView by lazy { findViewById(R.id.activity_intercom_countdown) }
    private val muteButton: LinearLayout by lazy { findViewById(R.id.activity_intercom_action_mute) }
    private val muteIcon: ImageView by lazy { findViewById(R.id.activity_intercom_action_mute_icon) }
    private val muteTitle: TextView by lazy { findViewById(R.id.activity_intercom_action_mute_title) }
    private val speakerButton: LinearLayout by lazy { findViewById(R.id.activity_intercom_action_speaker) }
    private val speakerIcon: ImageView by lazy { findViewById(R.id.activity_intercom_action_speaker_icon) }
    private val speakerTitle: TextView by lazy { findViewById(R.id.activity_intercom_action_speaker_title) }
    private val videoButton: LinearLayout by lazy { findViewById(R.id.activity_intercom_action_video) }
    private val videoIcon: ImageView by lazy { findViewById(R.id.activity_intercom_action_video_icon) }
    private val videoTitle: TextView by lazy { findViewById(R.id.activity_intercom_action_video_title) }
    private val endButton: LinearLayout by lazy { findViewById(R.id.activity_intercom_action_end) }
    private val acceptButton: LinearLayout by lazy { findViewById(R.id.activity_intercom_action_accept) }
    private val declineButton: LinearLayout by lazy { findViewById(R.id.activity_intercom_action_decline) }
    private val unlockButton: TextView by lazy { findViewById(R.id.activity_intercom_bottom_unlock) }
    private val generateOacButton: TextView by lazy { findViewById(R.id.activity_intercom_bottom_generate_oac) }

    private val remoteRender: QuarinorSurfaceViewRenderer by lazy { findViewById(R.id.activity_intercom_remote_render) }
    private val localRender: QuarinorSurfaceViewRenderer by lazy { findViewById(R.id.activity_intercom_local_render) }

    /**
     * Seam device for the call; when it is null the Bluetooth lock path is used, and when both it
     * and bluetoothBean are null, unlocking and the bottom bar are disabled.
     */
    private var seamBean: SeamBean? = null

    /**
     * Set by onReady; lets the accept handler know whether the room is already ready to join, or
     * whether onReady will do the join later.
     */
    private var remoteJoined = false

    /**
     * Holds whichever timer coroutine startCallTimer launched; the end and decline handlers cancel
     * it, and otherwise it stops with lifecycleScope.
     */
    private var timerJob: Job? = null
    /**
     * Counts timer ticks, one per second in both timers, and is the call length passed to
     * IntercomAnalytics.logCallEnd.
     */
    private var duration: Int = 0
    /**
     * Limit in seconds from the intent; any value above zero selects the countdown, while zero or
     * a negative value selects the count-up timer.
     */
    private var durationLimit: Int = 0
    /**
     * Used by startTimer as the running seconds counter it formats into hh:mm:ss, starting at
     * zero.
     */
    private var durationSecLimit: Int = 0

    private var supportVideo = false
    private var roomId = ""

    /**
     * Maps the dialog's selection index to an audio output request type: index 0 requests 1, index
     * 1 requests 2, index 2 requests 0. updateAudioOutputDialog keeps its own reverse mapping for
     * the preselected index, so both must change together.
     */
    private val audioOutputDialog: AudioOutputSelectionDialog by lazy {
        AudioOutputSelectionDialog(this).apply {
            setOnTypeSelectedListener { type: Int ->
                when (type) {
                    0 -> webRtcManager.audioOutput.setRequestType(1)
                    1 -> webRtcManager.audioOutput.setRequestType(2)
                    2 -> webRtcManager.audioOutput.setRequestType(0)
                }
            }
        }
    }

    private val infoLayout: LinearLayout by lazy {
        findViewById(R.id.activity_intercom_info_layout)
    }

    private val videoInfo: AppCompatTextView by lazy {
        findViewById(R.id.activity_intercom_info_video)
    }

    private val audioInfo: AppCompatTextView by lazy {
        findViewById(R.id.activity_intercom_info_audio)
    }

    private val localVideoInfo: AppCompatTextView by lazy {
        findViewById(R.id.activity_intercom_info_local_video)
    }

    private val localAudioInfo: AppCompatTextView by lazy {
        findViewById(R.id.activity_intercom_info_local_audio)
    }

    private val viewModel: IntercomViewModel by viewModel()
    private val webRtcManager: WebRtcManager by lazy {
        WebRtcManager(this, lifecycleScope, WebRtcSocketManager.socketUtil, webRtcCallback)
    }
    /**
     * Lazy so that the object is built only when webRtcManager is first created and passes it in;
     * the callbacks touch views and fields of the activity.
     */
    private val webRtcCallback by lazy {
        object : WebRtcCallback {
            override fun onJoinedRoom(joinedRoomBean: JoinedRoomBean) {
                LogUtils.logDebug("join room success")
                // Removes the pending 30-second timeout posted by joinRoom, so a successful join
                // no longer closes the screen.
                PGApp.getMainHandler().removeCallbacks(joinRoomTimeoutTask)

                val bean = bluetoothBean
                // Analytics model name prefers the Bluetooth lock type; for a seam device it
                // becomes "manufacturer/modelName", where a missing part shows as "null" through
                // string templates.
                val lockModel = if (bean != null) {
                    BluetoothBean.getLockModelName(bean.lockType)
                } else {
                    "${seamBean?.manufacturer}/${seamBean?.modelName}"
                }
                // Source 1 means the room was joined while isCalling was still true; accepting a
                // ring sets isCalling to false first, so that path logs 2.
                val source = if (isCalling) 1 else 2
                IntercomAnalytics.logJoinRoom(source, lockModel!!)

                showConnectedLayout()
            }

            override fun onPeerJoined(joinedRoomBean: JoinedRoomBean) {
            }

            override fun onRemoteHangUp() {
                finish()
            }

            /**
             * Only changes the icon while the speaker is on; when an ear microphone is present it
             * shows the "more" icon, otherwise the plain speaker-on icon, and the off icon is left
             * alone.
             */
            override fun onAudioOutputChanged(audioOutput: Int, isHaveEarMic: Boolean) {
                if (isHaveEarMic) {
                    if (speakerOn) speakerIcon.setImageResource(R.drawable.ic_intercom_speaker_more)
                } else {
                    if (speakerOn) speakerIcon.setImageResource(R.drawable.ic_intercom_speaker_on)
                }
            }

            /**
             * Only the two listed event types close the screen with a toast; any other failure is
             * ignored here and leaves the join timeout to close the screen after 30 seconds.
             */
            override fun onJoinRoomFailed(eventType: String, message: String) {
                when (eventType) {
                    "ROOM_NOT_FOUND" -> {
                        UIUtil.showToast(R.string.intercom_room_not_found)
                        finish()
                    }

                    "USER_ALREADY_IN_ROOM" -> {
                        UIUtil.showToast(R.string.intercom_room_already_in)
                        finish()
                    }

                    else -> {}
                }
            }

            override fun onConnectionStateChanged(connectState: Int) {
                // Any other connection state is ignored; this one logs the call end with reason 2,
                // using the current tick count, and closes the screen.
                if (connectState == 5) {
                    IntercomAnalytics.logCallEnd(duration, 2)
                    finish()
                }
            }

            override fun onReady() {
                // When the screen is still ringing (isCalling true), the join waits for the accept
                // tap, which checks remoteJoined; otherwise the room is joined at once.
                remoteJoined = true
                if (isCalling) {
                    return
                }
                joinRoom.invoke()
            }
        }
    }
    /**
     * Posted by joinRoom and removed by onJoinedRoom; if it runs, the join took more than 30
     * seconds and the screen closes with a toast.
     */
    private val joinRoomTimeoutTask = Runnable {
        UIUtil.showToast(R.string.intercom_join_room_time_out_tip)
        finish()
    }
    /**
     * The timeout is posted before webRtcManager.joinRoom is called, so even a join that never
     * calls back ends the screen. Each call posts another timeout on the main handler.
     */
    private val joinRoom = {
        LogUtils.logDebug("start join room:$roomId")
        PGApp.getMainHandler().postDelayed(
            joinRoomTimeoutTask,
            30000L
        )
        webRtcManager.joinRoom(roomId)
    }
    /**
     * True while the screen shows an incoming ring; the accept handler sets it to false before
     * joining.
     */
    var isCalling = false
    private var micOn = true
    private var videoOn = false
    private var speakerOn = true

    /**
     * Lazy, so the lock name in its text is read the first time the dialog is shown, after
     * readIntentExtras has filled bluetoothBean or seamBean. Later changes to those fields do not
     * update it.
     */
    private val unlockDialog by lazy {
        ConfirmAndCancelGrayDialog(this).apply {
            setTitle(R.string.intercom_unlock_title)
            val mLockName =
                bluetoothBean?.lockName ?: seamBean?.deviceName ?: ""
            val content = String.format(
                getString(R.string.intercom_unlock_content), mLockName
            )
            setContentText(content)
            setConfirmText(R.string.intercom_unlock_now)
            setOnConfirmClickListener(object : ConfirmAndCancelGrayDialog.OnClickListener {
                override fun onConfirm() {
                    IntercomAnalytics.logUnlockClick()
                    unlockDevice()
                }

                override fun onCancel() {
                }

            })
        }
    }

    private val unlockSuccessDialog by lazy {
        ConfirmGrayDialog(this).apply {
            setTitle(R.string.intercom_unlock_success_title)
            setContentVisible(false)
        }
    }

    /**
     * Retry runs the whole unlockDevice flow again, including a fresh loading indicator.
     */
    private val unlockFailDialog by lazy {
        ConfirmAndCancelGrayDialog(this).apply {
            setTitle(R.string.intercom_unlock_fail_title)
            setContent(R.string.intercom_unlock_fail_content)
            setConfirmText(R.string.retry)
            setOnConfirmClickListener(object : ConfirmAndCancelGrayDialog.OnClickListener {
                override fun onConfirm() {
                    unlockDevice()
                }

                override fun onCancel() {
                }

            })
        }
    }

    private val tapcomCreatedDialog by lazy {
        ConfirmGrayDialog(this).apply {
            setTitle(R.string.intercom_tapcom_created_title)
            setContent(R.string.intercom_tapcom_created_content)
            setConfirmText(R.string.i_know)
        }
    }

    private val generateOacDialog by lazy {
        ConfirmAndCancelGrayDialog(this).apply {
            setTitle(R.string.intercom_generate_oac)
            setContent(R.string.intercom_generate_oac_content)
            setOnConfirmClickListener(object : ConfirmAndCancelGrayDialog.OnClickListener {
                override fun onConfirm() {
                    IntercomAnalytics.logGenerateOacClick()
                    checkOfflineAccess()
                }

                override fun onCancel() {
                }

            })
        }
    }

    /**
     * The action is ignored for seam-only calls, because OacUtil.handleOacDialogAction needs a
     * Bluetooth lock.
     */
    private val generateOacGrayDialog by lazy {
        GenerateOacGrayDialog(this).apply {
            setOnActionListener {
                bluetoothBean?.let {
                    OacUtil.handleOacDialogAction(it)
                }
            }
        }
    }

    /**
     * Its confirm button repeats the limit check and code request through checkOfflineAccess.
     */
    private val generateOacFailDialog by lazy {
        ConfirmAndCancelGrayDialog(this).apply {
            setTitle(R.string.intercom_generate_oac_fail_title)
            setContent(R.string.intercom_generate_oac_fail_content)
            setConfirmText(R.string.intercom_generate_oac_fail_positive_btn)
            setOnConfirmClickListener(object : ConfirmAndCancelGrayDialog.OnClickListener {
                override fun onConfirm() {
                    checkOfflineAccess()
                }

                override fun onCancel() {
                }

            })
        }
    }

    private val passwordErrorDialog by lazy {
        ConfirmGrayDialog(this).apply {
            setTitle(R.string.note)
            setContent(R.string.omk_pin_crazy_dialog_content)
        }
    }

    /**
     * One shared message dialog; showMessageDialog drops a new message while it is already
     * showing, so only the first text stays visible.
     */
    private val messageDialog by lazy {
        ConfirmGrayDialog(this).apply {
            setTitleVisible(false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_intercom
    }

    override fun findViews(v: View?) {
        // Status bar setup runs before the listeners; the activity itself is the click listener
        // for all eight action views, and onClick tells them apart by view id.
        setStatusBarStyle(
            true,
            2
        )
        setClickListeners(
            this,
            muteButton,
            speakerButton,
            videoButton,
            endButton,
            acceptButton,
            declineButton,
            unlockButton,
            generateOacButton
        )
    }

    /**
     * Each field changes only when its extra key is present, so missing extras leave the defaults
     * (not calling, empty room id, no video, no limit).
     */
    private fun readIntentExtras() {
        if (intent.hasExtra("isCalling")) {
            isCalling = intent.getBooleanExtra("isCalling", false)
        }
        if (intent.hasExtra("roomId")) {
            roomId = intent.getStringExtra("roomId").orEmpty()
        }
        // start() never adds "deviceId"; this branch only acts when an intent carrying that key
        // arrives, and it looks up both the Bluetooth lock and the cached seam device by the same
        // id.
        if (intent.hasExtra("deviceId")) {
            val deviceID = intent.getStringExtra("deviceId")
            deviceID?.apply {
                bluetoothBean = LockerManager.getInstance().getBluetoothBean(this)
                seamBean = SeamUtil.getCachedDevice(this)
            }
        }
        if (intent.hasExtra("supportVideo")) {
            supportVideo = intent.getBooleanExtra("supportVideo", false)
        }
        if (intent.hasExtra("limitDuration")) {
            durationLimit = intent.getIntExtra("limitDuration", 0)
        }

        // Runs after the deviceId lookup, so an explicit seam bean extra replaces the one found
        // from the cache.
        if (intent.hasExtra("extraSeamBean")) {
            seamBean = intent.getTypedExtra(
                "extraSeamBean",
                SeamBean::class.java
            )
        }
    }

    override fun onInitialize(context: Context?) {
        super.onInitialize(context)
        // The stats text views in infoLayout are filled by the getStats callback and are shown
        // only in debug mode.
        if (AppUtils.isDebugMode()) {
            infoLayout.visibility = View.VISIBLE
        } else {
            infoLayout.visibility = View.GONE
        }

        LogUtils.i("fred", "intercomActivity:" + AppUtils.isDebugMode())
        // Order matters: roomId must be read before the socket connects to it, renderers must be
        // attached before any join can render video, and the flow collectors must be running
        // before an unlock can emit.
        readIntentExtras()
        WebRtcSocketManager.connect(roomId)
        webRtcManager.apply {
            initRenderers(remoteRender, localRender)
        }
        observeData()
        if (isCalling) {
            showCallingState()
            // Example: a limit of 60 formats the countdown notice with "60" and shows it in the
            // message dialog while the call is still ringing.
            if (durationLimit > 0) {
                val countdownFormat: String = getString(R.string.intercom_countdown_content)
                showMessageDialog(String.format(countdownFormat, durationLimit.toString()))
            }
        } else {
            showDefaultState()
        }
    }

    /**
     * Idle state before the room is joined: only the lock name shows, with no action buttons,
     * video or bottom bar.
     */
    private fun showDefaultState() {
        titleView.visibility = View.VISIBLE
        subtitleView.visibility = View.GONE

        // Name fallback used across the screen: Bluetooth lock name first, then the seam device
        // name, then an empty string.
        titleView.text = bluetoothBean?.lockName ?: seamBean?.deviceName ?: ""
        remoteRender.visibility = View.GONE
        localRender.visibility = View.GONE

        mainLayout.visibility = View.VISIBLE

        actionLayout.visibility = View.GONE

        bottomLayout.visibility = View.GONE
    }

    /**
     * Ringing state: only accept and decline show; the in-call controls and countdown stay hidden
     * until showConnectedLayout.
     */
    private fun showCallingState() {
        remoteRender.visibility = View.GONE
        localRender.visibility = View.GONE
        mainLayout.visibility = View.VISIBLE
        actionLayout.visibility = View.VISIBLE
        bottomLayout.visibility = View.GONE

        muteButton.visibility = View.GONE
        speakerButton.visibility = View.GONE
        videoButton.visibility = View.GONE
        endButton.visibility = View.GONE

        acceptButton.visibility = View.VISIBLE
        declineButton.visibility = View.VISIBLE
        countdownView.visibility = View.GONE

        titleView.visibility = View.VISIBLE
        subtitleView.visibility = View.VISIBLE
        titleView.setText(R.string.intercom_calling)
        subtitleView.text = bluetoothBean?.lockName ?: seamBean?.deviceName ?: "lockName is null"
    }

    private fun showMessageDialog(msg: String) {
        if (isFinishing || messageDialog.isShowing) {
            return
        }
        messageDialog.setContentText(msg)
        messageDialog.show()
    }

    /**
     * Builds a fresh dialog on every call instead of reusing a cached one, so it has no isShowing
     * guard.
     */
    private fun showNoOacPermissionDialog() {
        if (isFinishing) {
            return
        }
        val dialog = ConfirmGrayDialog(this)
        dialog.setTitle(R.string.note)
        dialog.setContent(R.string.host_no_oac_permission)
        dialog.setConfirmText(R.string.ok)
        dialog.show()
    }

    private fun showTapcomCreatedDialog() {
        if (isFinishing || tapcomCreatedDialog.isShowing) {
            return
        }
        tapcomCreatedDialog.show()
    }

    private fun showUnlockFailDialog() {
        if (isFinishing || unlockFailDialog.isShowing) {
            return
        }
        unlockFailDialog.show()
    }

    /**
     * Runs durationLimit + 1 ticks. Example: a limit of 3 shows 03, 02, 01, 00 one second apart
     * and adds 4 to duration; after 00 the loop ends and the shown value stays.
     */
    private fun startCountdown() {
        timerJob = lifecycleScope.launch {
            for (i in durationLimit downTo 0) {
                countdownView.text = String.format(Locale.getDefault(), "%02d", i)
                duration++
                delay(1000)
            }
        }
    }

    /**
     * duration is increased before the delay and durationSecLimit after it, so duration runs one
     * ahead of the seconds shown. Example: durationSecLimit 3725 gives 1 hour, 2 minutes and 5
     * seconds, shown as 01:02:05.
     */
    private fun startTimer() {
        timerJob = lifecycleScope.launch {
            while (isActive) {
                val hours = durationSecLimit / 3600
                val minutes = (durationSecLimit % 3600) / 60
                val seconds = durationSecLimit % 60
                countdownView.text =
                    String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
                duration++
                delay(1000)
                durationSecLimit++
            }
        }
    }

    /**
     * Called from onJoinedRoom. The local preview starts hidden even with video support;
     * toggleVideo shows it only when the camera state change succeeds.
     */
    private fun showConnectedLayout() {
        if (supportVideo) {
            remoteRender.visibility = View.VISIBLE
            localRender.visibility = View.GONE
            videoButton.visibility = View.VISIBLE
        } else {
            remoteRender.visibility = View.GONE
            localRender.visibility = View.GONE
            videoButton.visibility = View.GONE
        }

        titleView.visibility = View.VISIBLE
        subtitleView.visibility = View.GONE

        titleView.text = bluetoothBean?.lockName ?: seamBean?.deviceName ?: ""

        mainLayout.visibility = View.VISIBLE
        actionLayout.visibility = View.VISIBLE
        updateBottomButtons()

        acceptButton.visibility = View.GONE
        declineButton.visibility = View.GONE

        countdownView.visibility = View.VISIBLE
        muteButton.visibility = View.VISIBLE
        speakerButton.visibility = View.VISIBLE
        endButton.visibility = View.VISIBLE

        // Launches a new job into timerJob each time this layout is shown.
        startCallTimer()

        // Stats go only into the debug text views; the format is jitter followed by
        // packetsLost/packetsReceived, plus fps and frame size for video.
        webRtcManager.getStats(lifecycleScope) {
            when (it.type) {
                "audio" -> audioInfo.text =
                    ("     audio   jitter:" + it.jitter + "  "
                            + it.packetsLost + "/" + it.packetsReceived)

                "video" -> videoInfo.text =
                    ("      vide fps:" + it.framesPerSecond + "  jitter:" + it.jitter
                            + " (" + it.frameWidth + "," + it.frameHeight + ")  " + it.packetsLost + "/" + it.packetsReceived)

                "localAudio" -> localAudioInfo.text =
                    ("     audio   jitter:" + it.jitter + "  "
                            + it.packetsLost + "/" + it.packetsReceived)

                "localVideo" -> localVideoInfo.text =
                    ("local vide fps:" + it.framesPerSecond + "  jitter:" + it.jitter
                            + " (" + it.frameWidth + "," + it.frameHeight + ")  " + it.packetsLost + "/" + it.packetsReceived)

                else -> {}
            }

            LogUtils.i("fred", "getStats:$it")
        }
    }

    /**
     * Resets everything to hidden first, then shows the bar and the unlock button when either
     * device is known. The generate-OAC button stays hidden on every path through this method.
     */
    private fun updateBottomButtons() {
        val has = bluetoothBean != null
        val seamHas = seamBean != null
        bottomLayout.visibility = View.GONE
        unlockButton.visibility = View.GONE
        generateOacButton.visibility = View.GONE
        if (!has && !seamHas) {
            return
        }
        bottomLayout.visibility = View.VISIBLE

        unlockButton.visibility = View.VISIBLE
    }

    /**
     * A positive limit gets the red countdown; otherwise the white count-up timer is used. Both
     * write to countdownView and share timerJob.
     */
    private fun startCallTimer() {
        countdownView.visibility = View.VISIBLE
        if (durationLimit > 0) {
            countdownView.setTextColor(ContextCompat.getColor(this, R.color.text_color_ff453a))
            startCountdown()
        } else {
            countdownView.setTextColor(ContextCompat.getColor(this, R.color.color_white))
            startTimer()
        }
    }

    /**
     * Only Bluetooth locks can request an offline access code; with no bluetoothBean nothing
     * happens. The trailing lambda given to DeviceLimitClient.checkLimit leads to requestOacCode.
     */
    private fun checkOfflineAccess() {
        val z = bluetoothBean

        z?.let { z ->
            DeviceLimitClient.checkLimit(
                CheckDeviceLimitType.OFFLINE_ACCESS,
                z,
                null
            ) {
                requestOacCode(z)
            }
        }
    }

    private fun requestOacCode(bean: BluetoothBean) {

        // Code 0 shows the code in its dialog and also sends it to the other side over WebRTC with
        // the lock's keyboard flag and names; -1 shows the password error dialog; any other code
        // offers a retry.
        OacUtil.requestOac(bean) { code, password ->
            when (code.toInt()) {
                0 -> {
                    if (!isFinishing && !generateOacGrayDialog.isShowing) {
                        generateOacGrayDialog.showOac(password)
                    }
                    // Sent even when the activity is finishing or the dialog is already showing;
                    // only the dialog display is guarded.
                    webRtcManager.sendOac(password, bean.isVirtualKeyboard, bean.bleName, bean.lockName)
                    IntercomAnalytics.logOacResult(1)
                }

                -1 -> {
                    if (!isFinishing && !passwordErrorDialog.isShowing) {
                        passwordErrorDialog.show()
                    }
                    IntercomAnalytics.logOacResult(3)
                }

                else -> {
                    if (!isFinishing && !generateOacFailDialog.isShowing) {
                        generateOacFailDialog.show()
                    }
                    IntercomAnalytics.logOacResult(2)
                }
            }
        }
    }

    /**
     * A zero result code counts as success; any other code falls back to creating a TapCom code,
     * which keeps the loading indicator up until a collector in observeData dismisses it.
     */
    private fun unlockWithRemote(bluetoothBean: BluetoothBean) {
        RemoteUnlockUtil.remoteUnlock(bluetoothBean) { code: Byte, e: CmdException? ->
            if (isDestroyed || isFinishing) return@remoteUnlock
            if (code == 0.toByte()) {
                hideLoading()
                if (!unlockSuccessDialog.isShowing) {
                    unlockSuccessDialog.show()
                }
                TapcomManager.reportUnlockResult(true)
                IntercomAnalytics.logUnlockResult(1)
            } else {
                unlockWithBluetooth(bluetoothBean)
            }
        }
    }

    private fun unlockWithBluetooth(bluetoothBean: BluetoothBean) {
        // tapcom create code mode
        viewModel.createTapComForBluetooth(bluetoothBean)
    }

    /**
     * Both collectors run in lifecycleScope for the whole life of the activity and are the only
     * place the TapCom fallback in unlockWithBluetooth reports back.
     */
    private fun observeData() {
        lifecycleScope.launch {
            // Codes that arrive when no Bluetooth lock is set are dropped without dismissing the
            // loading indicator.
            viewModel.tapComCode.collect { code ->
                val bean = bluetoothBean ?: return@collect
                hideLoading()
                val lockName = bean.lockName
                webRtcManager.sendTapCode(code.toString(), lockName)
                TapcomManager.reportUnlockResult(true)
                IntercomAnalytics.logUnlockResult(1)
                showTapcomCreatedDialog()
            }
        }

        lifecycleScope.launch {
            viewModel.errors.collect {
                hideLoading()
                showUnlockFailDialog()
                TapcomManager.reportUnlockResult(false, "Failed to create TapCom Code")
                IntercomAnalytics.logUnlockResult(2)
            }

        }
    }

    /**
     * The Bluetooth lock takes priority over a seam device when both are set; with neither, the
     * loading indicator is dismissed at once.
     */
    private fun unlockDevice() {
        showLoading()
        bluetoothBean?.let {
            unlockWithRemote(it)
        } ?: run {
            if (seamBean != null) {
                unlockSeamDevice()
            } else {
                hideLoading()
            }
        }
    }

    /**
     * Returns silently, without dismissing the loading indicator, when the seam device or its id
     * is missing.
     */
    private fun unlockSeamDevice() {
        val seamBean = seamBean ?: return
        val deviceId = seamBean.deviceId ?: return
        PGNetManager.getInstance().unlockSeamDevice(deviceId).subscribe(object :
            Observer<SeamDeviceLockResponse> {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                hideLoading()
                showUnlockFailDialog()
                IntercomAnalytics.logUnlockResult(2)
            }


            override fun onNext(t: SeamDeviceLockResponse) {
                hideLoading()
                // A successful response starts polling with the returned action attempt id, or an
                // empty id if the response carries none; the loading indicator is already
                // dismissed at this point, so polling runs without it.
                if (t.isSucess) {
                    val resData = t.data
                    val actionAttemptId = resData?.actionAttempt?.actionAttemptId ?: ""
                    syncLockStatus(actionAttemptId)
                } else {
                    showUnlockFailDialog()
                    IntercomAnalytics.logUnlockResult(2)
                }
            }

        })
    }

    /**
     * Waits 2 seconds, then queries once per second plus request time until a query reports
     * success or 30 seconds pass in total. Reaching the timeout throws
     * TimeoutCancellationException, which the catch swallows, so the finally block always reports
     * either success or failure.
     */
    private fun syncLockStatus(actionAttemptId: String) {
        lifecycleScope.launch {
            var unlocked = false
            try {
                withTimeout(30000L) {
                    delay(2000)

                    while (isActive) {
                        val isSuccess = queryActionAttemptStatus(actionAttemptId)
                        if (isSuccess) {
                            unlocked = true
                            break
                        }
                        delay(1000)
                    }
                }

            } catch (e: Exception) {

            } finally {


                // The result dialog is shown on the main dispatcher because the finally block also
                // runs after the timeout.
                withContext(Dispatchers.Main) {

                    if (unlocked) {
                        if (!isFinishing && !unlockSuccessDialog.isShowing) {
                            unlockSuccessDialog.show()
                        }

                        IntercomAnalytics.logUnlockResult(1)
                    } else {
                        showUnlockFailDialog()
                        IntercomAnalytics.logUnlockResult(2)
                    }
                }


            }
        }
    }

    /**
     * Turns one query call into a suspending Boolean: true only when the response succeeds and its
     * action attempt status is exactly "success"; an error or any other status gives false.
     */
    private suspend fun queryActionAttemptStatus(actionAttemptId: String): Boolean =
        suspendCancellableCoroutine { continuation ->
            val api = PGNetManager.getInstance().getSeamDeviceLockActionAttempt(actionAttemptId)
            api.subscribe(object : Observer<GetSeamDeviceLockActionAttemptResponse> {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    // The isActive check stops a second resume, or a resume after the surrounding
                    // timeout cancelled the wait.
                    if (continuation.isActive)
                        continuation.resume(false)
                }

                override fun onNext(response: GetSeamDeviceLockActionAttemptResponse) {
                    if (continuation.isActive) {
                        val isSuccess = if (response.isSucess) {
                            response.data?.actionAttempt?.status == "success"
                        } else
                            false

                        continuation.resume(isSuccess)
                    }
                }

            })
        }

    /**
     * The new micOn value goes to WebRtcManager first, then the icon and title follow it.
     */
    private fun toggleMute() {
        micOn = !micOn
        webRtcManager.setAudioEnabled(micOn)
        if (micOn) {
            muteIcon.setImageResource(R.drawable.ic_intercom_unmute)
            muteTitle.setText(R.string.intercom_unmute)
        } else {
            muteIcon.setImageResource(R.drawable.ic_intercom_mute)
            muteTitle.setText(R.string.intercom_mute)
        }
    }

    private fun toggleSpeaker() {
        // With several outputs available, the selection dialog decides and speakerOn is not
        // changed; otherwise speakerOn flips and request type 0 is sent in both directions.
        if (webRtcManager.audioOutput.hasMultipleOutputs()) {
            updateAudioOutputDialog()
        } else {
            speakerOn = !speakerOn
            webRtcManager.audioOutput.setRequestType(0)
            if (speakerOn) {
                speakerIcon.setImageResource(R.drawable.ic_intercom_speaker_on)
                speakerTitle.setText(R.string.intercom_speaker_on)
            } else {
                speakerIcon.setImageResource(R.drawable.ic_intercom_speaker_off)
                speakerTitle.setText(R.string.intercom_speaker_off)
            }
        }
    }

    /**
     * The flag flips first so setCameraState gets the target state; if the manager returns false,
     * the flag flips back and the icons and preview stay unchanged.
     */
    private fun toggleVideo() {
        videoOn = !videoOn
        if (webRtcManager.setCameraState(videoOn)) {
            if (videoOn) {
                localRender.visibility = View.VISIBLE
                videoIcon.setImageResource(R.drawable.ic_intercom_video_on)
                videoTitle.setText(R.string.intercom_video_on)
            } else {
                localRender.visibility = View.GONE
                videoIcon.setImageResource(R.drawable.ic_intercom_video_off)
                videoTitle.setText(R.string.intercom_video_off)
            }
        } else {
            videoOn = !videoOn
        }
    }

    /**
     * Preselected index while the speaker is on: current type -1 gives 0, type 2 gives 1, any
     * other type gives 2. When the speaker is off, -1 is passed.
     */
    private fun updateAudioOutputDialog() {
        val audioType = if (speakerOn) {
            val outputType = webRtcManager.audioOutput.getCurrentType()
            if (outputType == -1) {
                0
            } else if (outputType == 2) {
                1
            } else {
                2
            }
        } else {
            -1
        }
        audioOutputDialog.showSelection(audioType)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the WebRTC manager after the base class has finished its own teardown.
        PGApp.getMainHandler().removeCallbacks(joinRoomTimeoutTask)
        webRtcManager.release()
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            R.id.activity_intercom_action_mute -> {
                toggleMute()
            }

            R.id.activity_intercom_action_speaker -> {
                toggleSpeaker()
            }

            R.id.activity_intercom_action_video -> {
                toggleVideo()
            }

            // Cancels the timer before logging, so the logged duration is the tick count at
            // hang-up; the leave message is sent before the screen closes.
            R.id.activity_intercom_action_end -> {
                timerJob?.cancel()
                webRtcManager.sendLeaveRoom(roomId)
                finish()
                IntercomAnalytics.logCallEnd(duration, 1)

            }

            R.id.activity_intercom_action_decline -> {
                timerJob?.cancel()
                webRtcManager.sendReject(roomId)
                IntercomAnalytics.logCallEnd(duration, 1)
                // Finishing waits one second after the reject is sent, while the screen stays
                // open.
                PGApp.getMainHandler().postDelayed({
                    finish()
                }, 1000)

            }

            R.id.activity_intercom_action_accept -> {
                // Clearing isCalling first means a later onReady joins the room itself when the
                // remote side was not ready yet; if it already was, the join happens here.
                isCalling = false
                if (remoteJoined) {
                    joinRoom.invoke()
                }
                showDefaultState()
            }

            R.id.activity_intercom_bottom_unlock -> {
                // The click is reported to TapcomManager only when the confirm dialog actually
                // opens.
                if (!unlockDialog.isShowing) {
                    TapcomManager.reportUnlockClick()
                    unlockDialog.show()
                }
            }

            R.id.activity_intercom_bottom_generate_oac -> {
                // Without OAC permission on the Bluetooth lock, a note dialog appears instead of
                // the generate dialog.
                if (OacPermissionUtil.hasOacPermission(bluetoothBean)) {
                    if (!generateOacDialog.isShowing) {
                        generateOacDialog.show()
                    }
                } else {
                    showNoOacPermissionDialog()
                }
            }
        }
    }

}
