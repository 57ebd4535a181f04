/*
 * Lets the user pick a motion detection distance level for the lock passed in the intent, using a
 * three-step seek bar mirrored by DetectionDistanceView. initialize reads the BluetoothBean, loads
 * the stored config for its uuid and positions the seek bar from detectionDistance. Tapping OK
 * sends the chosen level through MotionDetectUtils. On success the returned distance is copied
 * into the loaded config and saved with ConfigUtil, and only a successful save sets RESULT_OK and
 * closes the screen. The connecting dialog shown on OK is dismissed on every outcome.
 */
package com.pg.smartlocker.ui.activity.sys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.SeekBar

import androidx.core.content.ContextCompat

import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.LockConfigBean
import com.pg.smartlocker.ui.base.ScopeBaseActivity
import com.pg.smartlocker.utils.ConfigUtil
import com.pg.smartlocker.utils.MotionDetectUtils
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.view.DetectionDistanceView

class DetectionDistanceActivity : ScopeBaseActivity() {
    var bluetoothBean: BluetoothBean? = null

    private val distanceSeekBar by lazy {
        findViewById<SeekBar>(R.id.activity_detection_distance_seek_bar)
    }
    private val distanceView by lazy {
        findViewById<DetectionDistanceView>(R.id.activity_detection_distance_ddv)
    }

    /**
     * Holds a default LockConfigBean until the loadConfig callback replaces it. saveConfig writes
     * this whole bean, so only detectionDistance changes from what was loaded.
     */
    var config = LockConfigBean()

    override fun getLayoutId() = R.layout.activity_detection_distance

    override fun findViews(view: View?) {
        val ok = findViewById<View>(R.id.activity_detection_distance_ok)

        distanceSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Fires for user drags and programmatic changes alike, keeping the view in step
                // with progress 0 to 2.
                distanceView.setDistance(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        setClickListeners(this, ok)
    }

    override fun initialize(context: Context) {
        setLightStatusBar()
        // Must run before the uuid lookup below, which reads bluetoothBean.
        readIntentExtras()
        setRightText(R.string.cancel)
        setRightTextColor(ContextCompat.getColor(this, R.color.color_black))
        setToolbarTitleRes(R.string.detection_distance_title)

        val bean = this.bluetoothBean
        var uuid = bean?.getUuid()
        // A missing bean or uuid becomes an empty string, so loadConfig always gets a non-null
        // key.
        if (uuid == null) uuid = ""
        ConfigUtil.loadConfig(uuid) {
            config = it
            applyDetectionDistance()
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id) {
            R.id.activity_detection_distance_ok -> {
                showConnectingDialog()
                MotionDetectUtils.setSensitivity(getSeekBarLevel(), bluetoothBean, object : MotionDetectUtils.SensitivityListener {
                    override fun onSuccess(config: LockConfigBean) {
                        // Only detectionDistance is taken from the result, and the rest of the
                        // locally loaded config is kept.
                        this@DetectionDistanceActivity.config.detectionDistance = config.detectionDistance
                        saveConfig()
                    }

                    // The config is left unchanged and the screen stays open so the user can
                    // retry.
                    override fun onFailure(code: Int, message: String?) {
                        dismissBleDialog()
                        UIUtil.showToast(R.string.try_again)
                    }
                })
            }
        }
    }

    private fun readIntentExtras() {
        intent?.let {
            if (it.hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
                // Without the extra, bluetoothBean stays null and is passed on as null to
                // MotionDetectUtils.
                bluetoothBean = it.getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH) as BluetoothBean?
            }
        }
    }

    private fun applyDetectionDistance() {
        // Levels 1 to 3 map to progress level minus one. Null is treated as level 2 (progress 1),
        // and any other value leaves the seek bar where it is. setDistance is also called directly
        // because setting progress to its current value does not fire onProgressChanged.
        when(config.detectionDistance ?: 2) {
            1 -> {
                distanceSeekBar.progress = 0
                distanceView.setDistance(0)
            }
            2 -> {
                distanceSeekBar.progress = 1
                distanceView.setDistance(1)
            }
            3 -> {
                distanceSeekBar.progress = 2
                distanceView.setDistance(2)
            }
        }
    }

    /**
     * Inverse of applyDetectionDistance: progress 0, 1 and 2 give levels 1, 2 and 3, and any other
     * progress falls back to 2.
     */
    fun getSeekBarLevel(): Int {
        return when(distanceSeekBar.progress) {
            0 -> 1
            1 -> 2
            2 -> 3
            else -> 2
        }
    }

    /**
     * Cancel closes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    override fun onRightClick(v: View?) {
        super.onRightClick(v)
        finish()
    }

    private fun saveConfig() {
        ConfigUtil.saveConfig(config, object : ConfigUtil.SaveConfigListener {
            override fun onSuccess() {
                dismissBleDialog()
                UIUtil.showToast(R.string.success)
                // RESULT_OK is set only after both the lock update and the config save succeed.
                setResult(RESULT_OK)
                finish()
            }

            override fun onFailure(e: Exception) {
                dismissBleDialog()
                UIUtil.showToast(R.string.try_again)
            }
        })
    }

    companion object {
        /**
         * The bean may be null and is stored under EXTRA_BLUETOOTH as given.
         * FLAG_ACTIVITY_NEW_TASK is added for non-Activity contexts.
         */
        fun createIntent(context: Context, bean: BluetoothBean?): Intent {
            val intent = Intent(context, DetectionDistanceActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bean)
            return intent
        }
    }
}
