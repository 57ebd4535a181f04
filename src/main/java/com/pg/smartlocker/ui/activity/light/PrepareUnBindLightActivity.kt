/*
 * Light unpairing, step before removing: asks the user to keep the light powered and the phone
 * near the lock, then opens UnBindLightActivity, which removes the light from the lock. The
 * request code (where UnBindLightActivity goes afterwards; 1, the default, is UnBindSuccessActivity)
 * is passed on.
 */
package com.pg.smartlocker.ui.activity.light

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.quarinor.smartlock.pro.R

class PrepareUnBindLightActivity : BaseBluetoothActivity() {

    override fun getLayoutId(): Int = R.layout.activity_prepare_un_bind_light

    override fun findViews(rootView: View?) {
        setClickListeners(this, findViewById(R.id.prepare_unbind_light_next))
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.prepare_unbind_light_title)
    }

    override fun onClick(view: View) {
        super.onClick(view)
        if (view.id == R.id.prepare_unbind_light_next) {
            bluetoothBean?.let { UnBindLightActivity.start(this, it, intent.getIntExtra(EXTRA_REQUEST_CODE, 0)) }
            finish()
        }
    }

    companion object {
        private const val EXTRA_REQUEST_CODE = "requestCode"

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, bluetoothBean: BluetoothBean?, requestCode: Int = 1) {
            val intent = Intent(context, PrepareUnBindLightActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            intent.putExtra(EXTRA_REQUEST_CODE, requestCode)
            context.startActivity(intent)
        }
    }
}
