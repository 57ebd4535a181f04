/*
 * Hosts a sensor's detail flow in one fragment container, swapping between the detail fragment and
 * the fail fragment through their listener callbacks. loadIntentData reads both beans and shows
 * the detail fragment. onFailed swaps in the fail screen, and onRetry brings the detail back with
 * isRetry set. Cancel and completion both end in sendUpdateBroadcastAndFinish, which tells
 * listeners what changed according to the sensor type.
 */
package com.pg.smartlocker.ui.activity.user.sensor

import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.replaceFragment
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.SensorBean
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.databinding.ActivitySensorDetailBinding
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.ui.fragment.SensorDetailFailFragment
import com.pg.smartlocker.ui.fragment.SensorDetailFragment
import com.pg.smartlocker.utils.UIUtil

class SensorDetailActivity : BaseBluetoothActivity(),
    SensorDetailFragment.OnSensorDetailFragmentListener,
    SensorDetailFailFragment.OnSensorDetailFailFragmentListener {

    companion object {

        /**
         * The sensor bean is stored under the literal key "SensorBean", which loadIntentData reads
         * back.
         */
        fun start(context: Context, bluetoothBean: BluetoothBean, sensorBean: SensorBean) {
            val intent = Intent()
            intent.setClass(context, SensorDetailActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            intent.putExtra("SensorBean", sensorBean)
            context.startActivity(intent)
        }
    }

    lateinit var binding: ActivitySensorDetailBinding

    lateinit var mSensorBean: SensorBean

    override fun getLayoutResId(): Int = 0

    override fun initContentView() {
        super.initContentView()
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
        binding = ActivitySensorDetailBinding.inflate(
            layoutInflater)
        setContentView(binding.root)
    }

    override fun findViews(v: View?) {
        initTitleBar()
    }

    override fun loadIntentData(context: Context) {
        super.loadIntentData(context)
        // Both extras must be present, since casting a missing extra to a non-null type throws.
        // mBluetoothBean is set before showDetailFragment, which passes it on.
        bluetoothBean = intent?.getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH) as BluetoothBean
        mSensorBean = intent?.getSerializableExtra("SensorBean") as SensorBean
        showDetailFragment(mSensorBean, false)
    }

    override fun onCancel() {
        sendUpdateBroadcastAndFinish()
    }

    /**
     * Completion sends the copy-access and fingerprint broadcasts, then the type-based one. For
     * example, type 2 sends copy-access, fingerprint, then rfid, and finishes.
     */
    override fun onCompleted() {
        IntentConfig.sendBroadcast("action_update_copy_access_status_0512")
        IntentConfig.sendBroadcast("com.pg.smartlocker.update_finger_print")
        sendUpdateBroadcastAndFinish()
    }

    // Sensor type 1 is a fingerprint, 2 is an RFID card
    private fun sendUpdateBroadcastAndFinish() {
        // Types other than 1 or 2 send no broadcast but still finish.
        if (mSensorBean.sensorType == 1) {
            IntentConfig.sendBroadcast("com.pg.smartlocker.update_finger_print")
        } else if (mSensorBean.sensorType == 2) {
            IntentConfig.sendBroadcast("com.pg.smartlocker.update_rfid")
        }
        finish()
    }

    override fun onFailed() {
        showFailFragment()
    }

    override fun onRetry() {
        showDetailFragment(mSensorBean, true)
    }

    fun showFailFragment() {
        replaceFragment(SensorDetailFailFragment.newInstance(),
            R.id.fragment_container)
    }

    /**
     * isRetry is false on the first load from loadIntentData and true when coming from onRetry.
     * Each call replaces whatever fragment the container holds.
     */
    fun showDetailFragment(sensorBean: SensorBean, isRetry: Boolean) {
        replaceFragment(SensorDetailFragment.newInstance(mBluetoothBean, sensorBean,
            isRetry),
            R.id.fragment_container)
    }

    /**
     * Sets the toolbar title from a string resource; showTitleText sets it from plain text.
     */
    fun showTitleRes(titleRes: Int) {
        setToolbarTitleRes(titleRes)
    }

    fun showTitleText(name: String) {
        setToolbarTitle(name)
    }
}
