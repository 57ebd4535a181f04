/*
 * Sets up the hub that came preset with a lock (the hub id of the ConfiguratorHubRequest the lock
 * settings pass): the user waits until the hub light flashes, keeps the phone close, and the
 * inherited configureHub pairs the hub with the lock, as BindHubActivity does for such hubs.
 */
package com.pg.smartlocker.ui.activity.hub

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.ConfiguratorHubRequest
import com.pg.smartlocker.ui.activity.matter.BaseConfiguratorHubActivity
import com.quarinor.smartlock.pro.R

class ConfiguratorHubActivity : BaseConfiguratorHubActivity() {

    private var request: ConfiguratorHubRequest? = null

    override fun getLayoutId(): Int = R.layout.activity_configurator_hub

    override fun findViews(v: View?) {
        setClickListeners(this, findViewById(R.id.configurator_hub_start))
    }

    override fun initData(context: Context?) {
        setToolbarTitleRes(R.string.add_smart_lock_hub)
        registerFinishReceiver("action_finish_activity_add_hub")
        request = intent.getSerializableExtra(EXTRA_REQUEST) as? ConfiguratorHubRequest
        if (request?.hubId.isNullOrEmpty()) {
            finish()
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.configurator_hub_start) {
            request?.hubId?.let { configureHub(it) }
        }
    }

    companion object {
        private const val EXTRA_REQUEST = "extra_configurator_hub_request"

        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean, request: ConfiguratorHubRequest) {
            val intent = Intent(context, ConfiguratorHubActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            intent.putExtra(EXTRA_REQUEST, request)
            context.startActivity(intent)
        }
    }
}
