/*
 * Collects a duress fingerprint and returns it to the caller as an activity result.
 * onAttachContext builds one UserSensorRequest with isDuressSensor set, from the intent's user and
 * sensor action, and shows NewUserFingerprintFragment. The listener callbacks then swap the
 * enrolment and failure fragments in fragment_container, always passing that same request. Success
 * puts the UserSensor under "emergency_fingerprint" with RESULT_OK and finishes. Close and cancel
 * finish without setting a result.
 */
package com.pg.smartlocker.ui.access.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.getParcelableExtraCompat
import com.pg.smartlocker.common.replaceFragment
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.UserSensor
import com.pg.smartlocker.data.bean.NewSensorAction
import com.pg.smartlocker.data.bean.UserSensorRequest
import com.pg.smartlocker.databinding.ActivityNewEmergencyFingerprintBinding
import com.pg.smartlocker.ui.access.fragment.NewUserFingerprintFailedFragment
import com.pg.smartlocker.ui.access.fragment.NewUserFingerprintFragment
import com.pg.smartlocker.ui.base.BaseAccessActivity
import com.pg.smartlocker.utils.UIUtil

class NewEmergencyFingerprintActivity : BaseAccessActivity(), NewUserFingerprintFragment.FingerprintListener,
    NewUserFingerprintFailedFragment.FingerprintFailListener {

    companion object {

        /**
         * Returns the intent instead of starting it, so the caller can launch it for a result.
         * Both extras are needed, or no fragment is shown.
         */
        fun createIntent(context: Context, accessUser: AccessUser, newSensorAction: NewSensorAction): Intent {
            val intent = Intent(context, NewEmergencyFingerprintActivity::class.java)
            intent.putExtra("extra_access_user", accessUser)
            intent.putExtra("new_sensor_action", newSensorAction)
            return intent
        }
    }

    private val sensorAction: NewSensorAction?
        get() = intent?.getParcelableExtraCompat("new_sensor_action", NewSensorAction::class.java)

    /**
     * Inflated on first access, which happens in initContentView through setContentView.
     */
    val binding: ActivityNewEmergencyFingerprintBinding by lazy { inflateBinding(this) }

    private fun inflateBinding(activity: NewEmergencyFingerprintActivity) = ActivityNewEmergencyFingerprintBinding.inflate(activity.layoutInflater)

    override fun onFingerprintSuccess(accessUser: AccessUser, userSensor: UserSensor, request: UserSensorRequest) {
        val intent = Intent()
        intent.putExtra("emergency_fingerprint", userSensor)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    fun showFailedFragment(request: UserSensorRequest) {
        replaceFragment(NewUserFingerprintFailedFragment.newInstance(request), R.id.fragment_container)
    }

    fun showFingerprintFragment(request: UserSensorRequest) {
        replaceFragment(NewUserFingerprintFragment.newInstance(request), R.id.fragment_container)
    }

    override fun onFingerprintFailClose() {
        finish()
    }

    /**
     * Failure and retry only swap fragments, so a retry reuses the original user and sensor
     * action.
     */
    override fun onFingerprintFail(request: UserSensorRequest) {
        showFailedFragment(request)
    }

    override fun onFingerprintRetry(request: UserSensorRequest) {
        showFingerprintFragment(request)
    }

    override fun onAttachContext(context: Context) {
        super.onAttachContext(context)
        setToolbarTitleRes(R.string.duress_user_fingerprint_title)
        // A missing user or sensor action returns early, leaving the container empty with only the
        // toolbar title set.
        val user = getIntentAccessUser() ?: return
        val sensorAction = sensorAction ?: return
        val sensorRequest = UserSensorRequest(user, newSensorAction = sensorAction, isDuressSensor = true)
        showFingerprintFragment(sensorRequest)
    }

    /**
     * Finishing without setResult leaves the caller with the default RESULT_CANCELED.
     */
    override fun onCancel() {
        finish()
    }

    override fun initContentView() {
        super.initContentView()
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
        setContentView(binding.root)
    }
}
