/*
 * Runs the calibration test: it first queries the lock status, then alternately sends unlock and
 * lock commands over Bluetooth, advancing a progress bar until the requested number of rounds is
 * done. Each send follows the previous reply by half a second. sendQuery starts the chain,
 * sendNext picks the command from sendCount, and sendCommand chooses the old or new command
 * format. Every reply, success or failure, returns to updateProgress, which either schedules the
 * next send on the handler or shows the completion state. sendCount, maxTimes and destroyed are
 * the shared state that steers this loop.
 */
package com.pg.smartlocker.ui.activity.help

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.quarinor.smartlock.pro.R
import com.pg.common.util.LogUtils
import com.pg.common.util.TimeUtils
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.HostUnlockCmd
import com.pg.smartlocker.data.ble.cmd.NewUnlockCmd
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd
import com.pg.smartlocker.data.config.MessageManage
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.UIUtil

/**
 * @Description 正在检测
 */
class SixModeHelpSendActivity : BaseActivity() {

    companion object {
        fun start(context: Context, bluetooth: BluetoothBean, times: Int) {
            val intent = Intent()
            intent.setClass(context, SixModeHelpSendActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetooth)
            // This key must match the one readIntentExtras looks up.
            intent.putExtra("sendTimes", times)
            context.startActivity(intent)
        }
    }

    private val progressBar by lazy { findViewById<ProgressBar>(R.id.activity_six_mode_help_send_progress) }
    private val endButton by lazy { findViewById<TextView>(R.id.activity_six_mode_help_send_end) }
    private val loadView by lazy { findViewById<AppCompatImageView>(R.id.activity_six_mode_help_send_load) }
    private val titleView by lazy { findViewById<TextView>(R.id.activity_six_mode_help_send_title) }

    private var bluetooth: BluetoothBean? = null
    private val logBuilder by lazy { StringBuilder() }

    private val rotateAnimation by lazy {
        RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 2000
            // A repeat count of -1 repeats forever, so the spinner turns once every two seconds
            // until clearAnimation is called on completion or failure.
            repeatCount = -1
            fillAfter = true
        }
    }

    private val handler by lazy { Handler() }
    /**
     * Counts commands, not rounds: readIntentExtras doubles the passed count because each round is
     * one unlock plus one lock.
     */
    private var maxTimes = 30
    /**
     * Replies received so far; its parity also decides whether sendNext unlocks or locks.
     */
    private var sendCount = 0
    /**
     * Set in onDestroy so that a reply arriving afterwards ends the loop instead of scheduling
     * another send.
     */
    private var destroyed = false

    override fun getLayoutId(): Int = R.layout.activity_six_mode_help_send

    override fun findViews(v: View?) {
        setClickListeners(this, endButton)
    }

    override fun initData(context: Context) {
        setTitleResource(R.string.help)
        setLightStatusBar()
        readIntentExtras()
        // One extra step covers the query: the query reply sets progress to 1, and each command
        // reply sets it to sendCount + 1.
        progressBar.max = maxTimes + 1.toInt()
        // Stays disabled until half the commands are answered or the query fails.
        endButton.isEnabled = false

        loadView.startAnimation(rotateAnimation)
        sendQuery()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.activity_six_mode_help_send_end -> {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending sendNext so no command is sent after the screen is gone.
        handler.removeCallbacksAndMessages(null)
        destroyed = true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed, so the end button is the way out; other keys are reported as
        // unhandled.
        return KeyEvent.KEYCODE_BACK == keyCode
    }

    private fun readIntentExtras() {
        val intent = intent ?: return

        if (intent.hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
            bluetooth = intent.getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH) as BluetoothBean
        }

        if (intent.hasExtra("sendTimes")) {
            // Example: 40 rounds give maxTimes 80.
            maxTimes = intent.getIntExtra("sendTimes", 30) * 2
        }
    }

    private fun updateProgress() {
        sendCount++
        progressBar.progress = sendCount + 1
        // With maxTimes 80, the end button turns on at the 40th reply.
        if (sendCount * 1f / maxTimes >= 0.5f) {
            endButton.isEnabled = true
        }

        // The loop stops once sendCount reaches maxTimes; with maxTimes 80 that is the 80th reply,
        // after each sendCount value from 0 through 79 was used for one send.
        if (destroyed || sendCount >= maxTimes) {
            loadView.clearAnimation()
            loadView.setImageResource(R.drawable.ic_master_success)
            titleView.setText(R.string.testing_complete)
            endButton.setText(R.string.back)
            UIUtil.showToast(R.string.done)
        } else {
            handler.postDelayed({
                sendNext()
            }, 500L)
        }
    }

    private fun sendNext() {
        // sendCount is 0 for the first send after the query, so the sequence starts with an unlock
        // and then alternates.
        if (sendCount % 2 == 0) {
            //开锁
            sendUnlock()
        } else {
            //上锁
            sendLock()
        }
    }

    private fun sendLock() {
        sendCommand(MessageManage.TYPE_LOCK, 19)
    }

    private fun sendUnlock() {
        sendCommand(MessageManage.TYPE_UNLOCK, 18)
    }

    private fun sendQuery() {
        val bluetooth = bluetooth ?: return
        // Long-term locks are queried with tag 23, others with 22.
        val tag = if (bluetooth.isLongTerm) 23 else 22
        val cmd = QueryLockStatusCmd()
        val bleData = cmd.getData(bluetooth)
        CmdManager.getInstance().sendCmd(bluetooth, bleData, tag, object : CmdManager.CmdListener {
            override fun onFailure(exception: CmdException?, from: Int) {
                // A failed query ends the test here: the end button is enabled so the user can
                // leave, and the progress bar is hidden.
                endButton.isEnabled = true
                loadView.clearAnimation()
                loadView.setImageResource(R.drawable.ic_dialog_pw_ekey_icon)
                progressBar.visibility = View.GONE
                titleView.setText(R.string.testing_fail)
            }

            override fun onSuccess(data: ByteArray, from: Int, cmdArgs: CmdArgs?) {
                cmd.receCmd(data)
                // Only a successful query starts the command loop; progress 1 marks the query
                // step.
                if (cmd.isSucess()) {
                    progressBar.progress = 1
                    handler.postDelayed({ sendNext() }, 500L)
                } else {
                    onFailure(null, from)
                }
            }
        })
    }

    private fun sendCommand(type: String, tag: Int) {
        bluetooth?.let {
            // A missing password is sent as an empty string.
            val lockPwd = it.lockPwd ?: ""
            // Locks that support the new protocol go through NewUnlockCmd, others through
            // HostUnlockCmd; both reply paths call updateProgress.
            if (it.isSupportNewLock) {
                newHostUnlock(it, lockPwd, type, tag)
            } else {
                hostUnlock(it, lockPwd, type, tag)
            }
        }
    }

    /**
     * 发送旧指令
     */
    private fun hostUnlock(bluetooth: BluetoothBean, pwd: String, type: String, tag: Int) {
        val hostUnlockCmd = HostUnlockCmd()
        // For long-term locks, the unlock tag 18 becomes 36 and any other tag (here the lock tag
        // 19) becomes 37; otherwise the tag is sent unchanged.
        val realTag: Int = if (bluetooth.isLongTerm) {
            if (tag == 18) {
                36
            } else {
                37
            }
        } else tag
        val data = hostUnlockCmd.getData(pwd, type, bluetooth)
        CmdManager.getInstance().sendCmd(bluetooth, data, realTag, object : CmdManager.CmdListener {
            override fun onFailure(exception: CmdException?, from: Int) {
                val curTime = TimeUtils.getFormatTime(System.currentTimeMillis())
                val result = resources.getString(R.string.Error)
                logBuilder.append(curTime).append("\n").append(result).append("\n")
                // A failed send still counts toward progress, so the loop continues after errors.
                updateProgress()
            }

            override fun onSuccess(data: ByteArray, from: Int, cmdArgs: CmdArgs?) {
                hostUnlockCmd.receCmd(data)
                val curTime = TimeUtils.getFormatTime(System.currentTimeMillis())
                // The reply is decoded first, then its result is logged with the current time as
                // two lines in logBuilder.
                if (hostUnlockCmd.isSucess) {
                    val result = resources.getString(R.string.success)
                    logBuilder.append(curTime).append("\n").append(result).append("\n")
                } else {
                    val result = resources.getString(R.string.Error)
                    logBuilder.append(curTime).append("\n").append(result).append("\n")
                }
                updateProgress()
            }
        })
    }

    /**
     * 发送锁 新指令
     */
    private fun newHostUnlock(bluetooth: BluetoothBean, pwd: String, type: String, tag: Int) {
        val hostUnlockCmd = NewUnlockCmd()
        val realTag: Int = if (bluetooth.isLongTerm) {
            if (tag == 18) {
                36
            } else {
                37
            }
        } else tag
        // Remote-control locks get the hub framing of the command, others the direct Bluetooth
        // framing.
        val data = if (bluetooth.isRemoteControl) {
            LogUtils.logDebug("HubBle HostLock sendHostUnlock")
            hostUnlockCmd.getDataForHub(bluetooth, pwd, type)
        } else {
            hostUnlockCmd.getDataForBluetooth(bluetooth, pwd, type)
        }
        CmdManager.getInstance().sendCmd(bluetooth, data, realTag, object : CmdManager.CmdListener {
            override fun onFailure(exception: CmdException?, from: Int) {
                val curTime = TimeUtils.getFormatTime(System.currentTimeMillis())
                val result = resources.getString(R.string.Error)
                logBuilder.append(curTime).append("\n").append(result).append("\n")
                // As in hostUnlock, failures advance the loop just like successes.
                updateProgress()
            }

            override fun onSuccess(data: ByteArray, from: Int, cmdArgs: CmdArgs?) {
                hostUnlockCmd.receCmd(data)
                val curTime = TimeUtils.getFormatTime(System.currentTimeMillis())

                if (hostUnlockCmd.isSucess) {
                    val result = resources.getString(R.string.success)
                    logBuilder.append(curTime).append("\n").append(result).append("\n")
                } else {
                    val result = resources.getString(R.string.Error)
                    logBuilder.append(curTime).append("\n").append(result).append("\n")
                }
                updateProgress()
            }
        })
    }
}
