/*
 * Face ID step of adding an access user (AccessTypeActivity, type FACE): the face is enrolled at
 * the lock's camera, so this screen only tells the user how. OK marks the lock's access list for
 * reloading, so the Face ID the lock then reports shows up, and closes the screen.
 */
package com.pg.smartlocker.ui.access.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.NewSensorAction
import com.pg.smartlocker.ui.base.BaseAccessActivity

class FaceEnrollmentGuideActivity : BaseAccessActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_face_enrollment_guide

    override fun findViews(rootView: View?) {
        super.findViews(rootView)
        initTitleBar()
        setToolbarTitleRes(R.string.access_type_face)
        findViewById<View>(R.id.face_enrollment_guide_ok).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.face_enrollment_guide_ok) {
            notifyAccessUserChanged()
            finish()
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
