/*
 * Runs the sensor enrollment flow in one fragment container. It turns the launch extras into a
 * SensorBean and gives it to an enrollment fragment. The fragments call back through the two
 * listener interfaces to switch between the enrollment and failure screens. Failure and retry only
 * replace the fragment and pass the same bean, isImprove flag and user info along, so no
 * per-attempt state lives here. Completing or cancelling opens SensorSuccessActivity, while
 * onFinishEnroll sends the update and close broadcasts and ends this screen.
 */
package com.pg.smartlocker.ui.activity.user.sensor

import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.replaceFragment
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.SensorBean
import com.pg.smartlocker.data.bean.UserInfoBean
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.databinding.ActivityEnrollSensorBinding
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.ui.fragment.EnrollSensorFailFragment
import com.pg.smartlocker.ui.fragment.EnrollSensorFragment
import com.pg.smartlocker.utils.UIUtil

class EnrollSensorActivity : BaseBluetoothActivity(), EnrollSensorFragment.OnEnrollSensorListener, EnrollSensorFailFragment.OnEnrollSensorFailListener {

    private lateinit var binding: ActivityEnrollSensorBinding
    private var sensorNo: String? = null
    private var userInfo: UserInfoBean? = null
    /**
     * Defaults to 1 when no extra is given. It serves both as the sensor type of the bean and as
     * the code passed to the fragment and to the success screen.
     */
    private var requestCode = 1

    override fun getLayoutResId(): Int = 0

    companion object {
        /**
         * Forwards with sensorNo left null, so enrollment starts without a sensor number.
         */
        fun start(context: Context, bluetoothBean: BluetoothBean, type: Int, userInfo: UserInfoBean?) {
            startWithSensorNo(context, bluetoothBean, type, userInfo)
        }

        /**
         * User info is written only when non-null, which is what the hasExtra check in
         * loadIntentData tests. The sensor number is always written, even as null.
         */
        fun startWithSensorNo(context: Context, bluetoothBean: BluetoothBean, requestCode: Int, userInfoBean: UserInfoBean? = null, sensorNo: String? = null) {
            val intent = Intent()
            intent.setClass(context, EnrollSensorActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            intent.putExtra("requestCode", requestCode)
            userInfoBean?.let {
                intent.putExtra("extraUserInfo", it)
            }
            intent.putExtra("sensor_no", sensorNo)
            context.startActivity(intent)
        }
    }

    override fun findViews(view: View?) {
        registerFinishReceiver("action_finish_activity_for_add")
    }

    override fun initContentView() {
        super.initContentView()
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)

        binding = ActivityEnrollSensorBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun loadIntentData(context: Context) {
        super.loadIntentData(context)

        // A missing extra falls back to 1, the same value as the field default.
        requestCode = intent?.getIntExtra("requestCode", 1) as Int
        sensorNo = intent?.getStringExtra("sensor_no")

        // This one bean carries the lock's uuid, its long-term flag, the request code as
        // sensorType and the sensor number. The failure and retry callbacks pass it back and forth
        // between fragments.
        val sensorBean = SensorBean()
        sensorBean.uuid = mBluetoothBean.uuid
        sensorBean.isByLongTerm = mBluetoothBean.isByLongTerm
        sensorBean.sensorType = requestCode
        sensorBean.sensorNo = sensorNo

        if (intent?.hasExtra("extraUserInfo") == true) {
            userInfo = intent?.getParcelableExtra("extraUserInfo")
        }
        // The first enrollment fragment always starts with isImprove false; later values come only
        // from the fragment callbacks.
        showEnrollFragment(sensorBean, false, userInfo)
    }

    private fun showEnrollFragment(sensorBean: SensorBean, isImprove: Boolean, userInfoBean: UserInfoBean?) {
        val enrollFragment = EnrollSensorFragment.newInstance(mBluetoothBean, requestCode, sensorBean, isImprove, userInfoBean)
        this.replaceFragment(enrollFragment, R.id.fragment_container)
    }

    private fun showEnrollFailFragment(sensorBean: SensorBean, isImprove: Boolean, userInfoBean: UserInfoBean?) {
        val enrollFailFragment = EnrollSensorFailFragment.newInstance(sensorBean, isImprove, userInfoBean)
        this.replaceFragment(enrollFailFragment, R.id.fragment_container)
    }

    /**
     * The close action string is the same one registered in findViews.
     */
    override fun onFinishEnroll() {
        IntentConfig.sendBroadcast("com.pg.smartlocker.update_finger_print")
        IntentConfig.sendBroadcast("action_finish_activity_for_add")
        finish()
    }

    /**
     * Opens the success screen without calling finish, so this activity stays beneath it.
     */
    override fun onCompleted() {
        finishSensorEnrollment()
    }

    override fun onCancel() {
        finishSensorEnrollment()
    }

    override fun onEnrollFailed(sensorBean: SensorBean, isImprove: Boolean, userInfoBean: UserInfoBean?) {
        showEnrollFailFragment(sensorBean, isImprove, userInfoBean)
    }

    override fun onRetryEnroll(sensorBean: SensorBean, isImprove: Boolean, userInfoBean: UserInfoBean?) {
        showEnrollFragment(sensorBean, isImprove, userInfoBean)
    }

    private fun finishSensorEnrollment() {
        // Uses the requestCode and userInfo read at launch, not the values carried by the fragment
        // callbacks.
        SensorSuccessActivity.start(this, mBluetoothBean, requestCode, userInfo)
    }
}
