/*
 * Last step of pairing a lock before the bind success screen: tells the user the lock is
 * connected, and on Done puts it into the room chosen for this bind (server first, then the local
 * store) and opens the bind success screen. Without a chosen room the property and room steps
 * come first (AddHouseActivity with request code 1, which ends on the bind success screen).
 */
package com.pg.smartlocker.ui.activity.lock

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.ui.activity.house.AddHouseActivity
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity
import com.pg.smartlocker.ui.viewmodels.ConnectLockSuccessViewModel
import com.pg.smartlocker.utils.RoomUtil
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class ConnectLockSuccessActivity : BaseBindLockActivity() {

    private val viewModel: ConnectLockSuccessViewModel by viewModel()

    override fun getLayoutId(): Int = R.layout.activity_connect_lock_success

    override fun findViews(rootView: View?) {
        setClickListeners(this, findViewById(R.id.connect_lock_success_done))
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.connect_lock_success_title)
        initBackOperation(true, OPERATION_CLOSE)
        // The screens of the bind flow behind this one are no longer needed.
        IntentConfig.sendBroadcast("action_finish_activity")
    }

    override fun onBackClicked() {
        done()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.connect_lock_success_done) {
            done()
        }
    }

    private fun done() {
        val bean = bluetoothBean ?: run {
            finish()
            return
        }
        val roomId = RoomUtil.getRoomId()
        if (roomId <= 0) {
            AddHouseActivity.start(this, 1, bean)
            finish()
            return
        }
        viewModel.saveLockToRoom(bean.uuid, RoomUtil.getRoomName(this), roomId).observe(this) {
            when (it?.responseType) {
                1 -> showLoading()
                0 -> {
                    hideLoading()
                    BindLockSuccessActivity.start(this, bean)
                    finish()
                }
                -1 -> {
                    hideLoading()
                    UIUtil.showToast(R.string.try_again)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, ConnectLockSuccessActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }

        @JvmStatic
        fun launch(context: Context, bluetoothBean: BluetoothBean?) = start(context, bluetoothBean)
    }
}
