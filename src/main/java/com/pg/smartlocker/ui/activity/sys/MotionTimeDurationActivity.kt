/*
 * Lets the user choose a motion detection duration of 0, 5 or 10, sends it to the camera, and only
 * then stores it in the lock config. initData reads the BluetoothBean extra, loads the
 * LockConfigBean for its uuid and checks the matching radio. Pressing OK reads the checked radio
 * and passes the value to CameraManager.setPirDetectionTime. When the camera accepts it, the value
 * is written into lockConfig and saved through ConfigUtil, and a successful save returns RESULT_OK
 * and finishes the screen. The lockConfig field is shared by the load callback and this apply
 * path.
 */
package com.pg.smartlocker.ui.activity.sys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.quarinor.smartlock.pro.R
import com.pg.camera.sdk.CameraManager
import com.pg.camera.sdk.exception.CameraException
import com.pg.camera.sdk.listener.SetPirDetectionTimeListener
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.LockConfigBean
import com.pg.smartlocker.ui.base.ScopeBaseActivity
import com.pg.smartlocker.utils.ConfigUtil
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.view.RadioGroupLayout

class MotionTimeDurationActivity : ScopeBaseActivity() {
    /**
     * Stays null when the launching intent carried no bluetooth extra, so the config lookup in
     * initData falls back to an empty uuid.
     */
    private var bluetooth: BluetoothBean? = null
    /**
     * A fresh bean until ConfigUtil.getLockConfig delivers the stored one, which replaces it and
     * is later mutated and saved.
     */
    private var lockConfig = LockConfigBean()

    private val radioGroup: RadioGroupLayout by lazy {
        findViewById<RadioGroupLayout>(R.id.activity_motion_time_duration_rgl)
    }

    override fun getLayoutId(): Int = R.layout.activity_motion_time_duration

    private fun loadBluetoothFromIntent() {
        intent?.takeIf { intent.hasExtra(BluetoothBean.EXTRA_BLUETOOTH) }?.let {
            bluetooth = it.getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH) as BluetoothBean?
        }
    }

    private fun selectDurationRadio() {
        // A null or unrecognised stored value shows as the five radio, so a stored 7 displays as
        // 5.
        val duration = lockConfig.detectionDuration ?: 5

        when (duration) {
            5 -> radioGroup.check(R.id.activity_motion_time_duration_five_radio)
            10 -> radioGroup.check(R.id.activity_motion_time_duration_ten_radio)
            0 -> radioGroup.check(R.id.activity_motion_time_duration_zero_radio)
            else -> radioGroup.check(R.id.activity_motion_time_duration_five_radio)
        }
    }

    /**
     * Runs only after the camera has accepted the value, so what is saved matches the device. On
     * success it closes the dialog, returns RESULT_OK and finishes. On failure it closes the
     * dialog, shows a toast and the screen stays open.
     */
    private fun saveConfig() {
        ConfigUtil.saveLockConfig(lockConfig, object : ConfigUtil.SaveConfigListener {
            override fun onSuccess() {
                dismissBleDialog()
                UIUtil.showToast(R.string.success)
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onFailure(exception: Exception) {
                dismissBleDialog()
                UIUtil.showToast(R.string.try_again)
            }
        })
    }

    /**
     * Maps the checked radio id back to its value; if none of the three ids is checked, the result
     * is 5.
     */
    fun getSelectedDuration(): Int {
        return when (this.radioGroup.getCheckedRadioButtonId()) {
            R.id.activity_motion_time_duration_zero_radio -> 0
            R.id.activity_motion_time_duration_five_radio -> 5
            R.id.activity_motion_time_duration_ten_radio -> 10
            else -> 5
        }
    }

    /**
     * lockConfig changes only inside the success callback, so a camera failure leaves the
     * in-memory config as it was and nothing is saved.
     */
    fun applyDetectionDuration(duration: Int) {
        showConnectingDialog()
        CameraManager.getInstance()
            .setPirDetectionTime(duration, object : SetPirDetectionTimeListener {
                override fun onSuccess() {
                    lockConfig.detectionDuration = duration
                    saveConfig()
                }

                override fun onFailure(exception: CameraException) {
                    dismissBleDialog()
                    UIUtil.showToast(R.string.try_again)
                }
            })
    }

    override fun onRightClick(view: View) {
        super.onRightClick(view)
        // The right toolbar text reads cancel, and finishing without setResult gives the caller
        // the default canceled result.
        finish()
    }

    override fun findViews(v: View?) {
        // Whole rows are registered rather than only the radios, so a tap anywhere on a row checks
        // its radio in onClick.
        setClickListeners(
            this,
            findViewById(R.id.activity_motion_time_duration_ok),
            findViewById<RelativeLayout>(R.id.activity_motion_time_duration_zero_rl),
            findViewById<RelativeLayout>(R.id.activity_motion_time_duration_five_rl),
            findViewById<RelativeLayout>(R.id.activity_motion_time_duration_ten_rl)
        )
    }

    override fun initData(context: Context) {
        setLightStatusBar()
        loadBluetoothFromIntent()
        setRightText(R.string.cancel)
        setRightTextColor(ContextCompat.getColor(this, R.color.color_black))
        setToolbarTitleRes(R.string.wandering_alarm_duration)
        val uuid = bluetooth?.uuid ?: ""
        // selectDurationRadio must run inside the callback, after lockConfig is replaced, or it
        // would read the placeholder bean.
        ConfigUtil.getLockConfig(uuid) {
            this.lockConfig = it
            selectDurationRadio()
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.activity_motion_time_duration_ok -> {
                showConnectingDialog()
                val duration = getSelectedDuration()
                applyDetectionDuration(duration)
            }
            R.id.activity_motion_time_duration_five_rl -> {
                radioGroup.check(R.id.activity_motion_time_duration_five_radio)
            }
            R.id.activity_motion_time_duration_ten_rl -> {
                radioGroup.check(R.id.activity_motion_time_duration_ten_radio)
            }
            R.id.activity_motion_time_duration_zero_rl -> {
                radioGroup.check(R.id.activity_motion_time_duration_zero_radio)
            }
        }
    }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-Activity context
         * such as the application context.
         */
        fun createIntent(context: Context, bean: BluetoothBean?): Intent {
            val intent = Intent(context, MotionTimeDurationActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bean)
            return intent
        }
    }
}
