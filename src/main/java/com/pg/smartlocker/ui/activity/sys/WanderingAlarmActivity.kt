/*
 * Loitering detection of a doorbell lock: shows the detection distance and how long someone must
 * stay before the alarm (from the lock's config, ConfigUtil) and opens DetectionDistanceActivity
 * or MotionTimeDurationActivity to change them; their saved result reloads the values shown here.
 */
package com.pg.smartlocker.ui.activity.sys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.ConfigUtil
import com.quarinor.smartlock.pro.R

class WanderingAlarmActivity : BaseBluetoothActivity() {

    private lateinit var distanceValue: TextView
    private lateinit var durationValue: TextView

    private val settingLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            showValues()
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_wandering_alarm

    override fun findViews(rootView: View?) {
        setLightStatusBar()
        setToolbarTitleRes(R.string.wandering_alarm_title)
        distanceValue = findViewById(R.id.tv_wandering_distance_value)
        durationValue = findViewById(R.id.tv_wandering_duration_value)
        setClickListeners(this, findViewById(R.id.wandering_distance_layout), findViewById(R.id.wandering_duration_layout))
    }

    override fun initData(context: Context) {
        showValues()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.wandering_distance_layout -> settingLauncher.launch(DetectionDistanceActivity.createIntent(this, bluetoothBean))
            R.id.wandering_duration_layout -> settingLauncher.launch(MotionTimeDurationActivity.createIntent(this, bluetoothBean))
        }
    }

    /** Config values as the two setting screens use them: distance level 1..3 (2 when unset), duration 0/5/10 (5). */
    private fun showValues() {
        ConfigUtil.loadConfig(bluetoothBean?.uuid ?: return) { config ->
            val level = config.detectionDistance ?: 2
            distanceValue.text = getString(R.string.wandering_distance_level, level)
            val duration = config.detectionDuration ?: 5
            durationValue.text = getString(R.string.wandering_duration_seconds, duration)
        }
    }

    companion object {
        fun start(context: Context, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, WanderingAlarmActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
