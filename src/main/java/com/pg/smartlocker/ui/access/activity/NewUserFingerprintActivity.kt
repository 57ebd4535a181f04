/*
 * Adds a fingerprint to an access user: hosts the enrolment step (NewUserFingerprintFragment) and,
 * when it fails, the fail step with retry (NewUserFingerprintFailedFragment), both working on one
 * UserSensorRequest built from the intent's user and NewSensorAction. A new fingerprint marks the
 * lock's access list for reloading and returns it under "user_sensor" with RESULT_OK; for a user
 * still being created the creation screens are closed as well. Close and cancel just finish.
 */
package com.pg.smartlocker.ui.access.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.pg.smartlocker.common.replaceFragment
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.UserSensor
import com.pg.smartlocker.data.bean.NewSensorAction
import com.pg.smartlocker.data.bean.UserSensorRequest
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.data.event.RefreshEvent
import com.pg.smartlocker.databinding.ActivityNewUserFingerprintBinding
import com.pg.smartlocker.ui.access.fragment.NewUserFingerprintFailedFragment
import com.pg.smartlocker.ui.access.fragment.NewUserFingerprintFragment
import com.pg.smartlocker.ui.base.BaseAccessActivity
import com.quarinor.smartlock.pro.R
import org.greenrobot.eventbus.EventBus

class NewUserFingerprintActivity : BaseAccessActivity(), NewUserFingerprintFragment.FingerprintListener,
    NewUserFingerprintFailedFragment.FingerprintFailListener {

    private val binding by lazy { ActivityNewUserFingerprintBinding.inflate(layoutInflater) }

    override fun initContentView() {
        super.initContentView()
        setLightStatusBar()
        setContentView(binding.root)
    }

    override fun onAttachContext(context: Context) {
        super.onAttachContext(context)
        setToolbarTitleRes(R.string.access_type_fingerprint)
        val user = getIntentAccessUser() ?: return
        val action = intent.getSerializableExtra(EXTRA_NEW_SENSOR_ACTION) as? NewSensorAction ?: return
        replaceFragment(NewUserFingerprintFragment.newInstance(UserSensorRequest(user, action)), R.id.fragment_container)
    }

    override fun onFingerprintSuccess(accessUser: AccessUser, userSensor: UserSensor, request: UserSensorRequest) {
        // The user's fingerprint list (UserFingerprintListActivity) reloads on it.
        EventBus.getDefault().post(RefreshEvent(3))
        notifyAccessUserChanged()
        if (request.newSensorAction == NewSensorAction.NEW_USER_ADD_SENSOR) {
            IntentConfig.sendBroadcast("action_finish_access_user_activity")
        }
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_USER_SENSOR, userSensor))
        finish()
    }

    override fun onFingerprintFail(request: UserSensorRequest) {
        replaceFragment(NewUserFingerprintFailedFragment.newInstance(request), R.id.fragment_container)
    }

    override fun onFingerprintRetry(request: UserSensorRequest) {
        replaceFragment(NewUserFingerprintFragment.newInstance(request), R.id.fragment_container)
    }

    override fun onFingerprintFailClose() {
        finish()
    }

    override fun onCancel() {
        finish()
    }

    companion object {
        private const val EXTRA_NEW_SENSOR_ACTION = "new_sensor_action"
        private const val EXTRA_USER_SENSOR = "user_sensor"

        fun start(context: Context, accessUser: AccessUser, newSensorAction: NewSensorAction) {
            val intent = Intent(context, NewUserFingerprintActivity::class.java)
            intent.putExtra(BaseAccessActivity.EXTRA_ACCESS_USER, accessUser)
            intent.putExtra(EXTRA_NEW_SENSOR_ACTION, newSensorAction)
            context.startActivity(intent)
        }
    }
}
