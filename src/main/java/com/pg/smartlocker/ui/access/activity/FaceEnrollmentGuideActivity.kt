/*
 * Face ID step of an access user (AccessTypeActivity, type FACE): the face is enrolled at the
 * lock's camera, so this screen tells the user how. A user still being created is saved first (at
 * the cloud, the lock and the phone), so the lock can enrol the face under the user. OK reads the
 * user's faces back from the lock: a new one is stored at the cloud, the lock's access list is
 * marked for reloading and the screen closes (with the creation screens of a new user); none
 * keeps the screen with a retry notice.
 */
package com.pg.smartlocker.ui.access.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.MultipleResult
import com.pg.smartlocker.data.bean.NewSensorAction
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.bean.UserSensorRequest
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.ui.access.viewmodel.NewUserSensorViewModel
import com.pg.smartlocker.ui.base.BaseAccessActivity
import com.pg.smartlocker.utils.UIUtil
import org.koin.androidx.viewmodel.ext.android.viewModel

class FaceEnrollmentGuideActivity : BaseAccessActivity() {

    private val viewModel: NewUserSensorViewModel by viewModel()
    private var request: UserSensorRequest? = null

    override fun getLayoutResId(): Int = R.layout.activity_face_enrollment_guide

    override fun findViews(rootView: View?) {
        super.findViews(rootView)
        initTitleBar()
        setToolbarTitleRes(R.string.access_type_face)
        findViewById<View>(R.id.face_enrollment_guide_ok).setOnClickListener(this)
    }

    override fun onAttachContext(context: Context) {
        super.onAttachContext(context)
        val user = getIntentAccessUser() ?: return
        val action = intent.getSerializableExtra(ARG_NEW_SENSOR_ACTION) as? NewSensorAction ?: return
        val request = UserSensorRequest(user, action).also { request = it }
        viewModel.getResourceLiveData().observe(this) {
            when (it) {
                is Resource.Loading -> showLoading()
                is Resource.Success -> hideLoading()
                is Resource.Error -> {
                    hideLoading()
                    UIUtil.showToast(R.string.try_again)
                }
            }
        }
        viewModel.getMultipleResultLiveData().observe(this) {
            when (it) {
                is MultipleResult.Loading -> showLoading()
                is MultipleResult.Completed -> {
                    hideLoading()
                    notifyAccessUserChanged()
                    if (action == NewSensorAction.NEW_USER_ADD_SENSOR) {
                        IntentConfig.sendBroadcast("action_finish_access_user_activity")
                    }
                    setResult(RESULT_OK)
                    finish()
                }
                is MultipleResult.Error -> {
                    hideLoading()
                    UIUtil.showToast(R.string.try_again)
                }
                else -> Unit
            }
        }
        viewModel.saveNewUser(request)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.face_enrollment_guide_ok) {
            request?.let { viewModel.addFace(it.accessUser) }
        }
    }

    companion object {
        private const val ARG_NEW_SENSOR_ACTION = "new_sensor_action"

        fun start(context: Context, accessUser: AccessUser, newSensorAction: NewSensorAction) {
            val intent = Intent(context, FaceEnrollmentGuideActivity::class.java)
            intent.putExtra(BaseAccessActivity.EXTRA_ACCESS_USER, accessUser)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, accessUser.bluetooth)
            intent.putExtra(ARG_NEW_SENSOR_ACTION, newSensorAction)
            context.startActivity(intent)
        }
    }
}
