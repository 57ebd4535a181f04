/*
 * The hub a lock is linked to: shows its id and version and removes it from the lock. Removing
 * asks first, then the server drops the link (PGNetManager.rmHub); on success the lock's stored
 * record forgets the hub and goes back to Bluetooth, the lock list is refreshed and the screen
 * closes. A refusal shows the hub's error text.
 */
package com.pg.smartlocker.ui.activity.hub

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.HubBaseResponseBean
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog
import com.quarinor.smartlock.pro.R

class UnBindHubActivity : BaseBluetoothActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, UnBindHubActivity::class.java)
            // Android needs a new task when an activity is started from a context that is not an
            // Activity, such as an application context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // A null bean is still put in the intent; in that case initData shows no id or version
            // and removeHub does nothing, because both return early.
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_un_bind_hub

    override fun findViews(v: View?) {
        initTitleBar()
        setToolbarTitleRes(R.string.unbind_hub_title)
        findViewById<View>(R.id.tv_remove_hub).setOnClickListener { confirmRemove() }
    }

    override fun initData(context: Context?) {
        super.initData(context)
        val bean = bluetoothBean ?: return
        // orEmpty puts an empty text into the format string when the lock has no hub id or
        // version.
        findViewById<TextView>(R.id.tv_hub_id).text = getString(R.string.unbind_hub_id, bean.hubId.orEmpty())
        findViewById<TextView>(R.id.tv_hub_version).text = getString(R.string.unbind_hub_version, bean.hubVersion.orEmpty())
    }

    private fun confirmRemove() {
        val dialog = ConfirmAndCancelDialog(this)
        dialog.setTitle(R.string.note)
        dialog.setMessage(R.string.unbind_hub_confirm)
        // The remove request goes out only when the dialog calls this listener, so opening the
        // screen or closing the dialog leaves the link alone.
        dialog.setOnButtonClickListener(ConfirmAndCancelDialog.OnClickListener { removeHub() })
        dialog.show()
    }

    private fun removeHub() {
        val bean = bluetoothBean ?: return
        showLoading()
        // The server finds the link by the user's email, the hub id and the lock uuid.
        PGNetManager.getInstance().rmHub(LockerConfig.getUserEmail(), bean.hubId, bean.uuid)
            .subscribe(object : BaseSubscriber<HubBaseResponseBean>() {
                override fun onNext(response: HubBaseResponseBean) {
                    super.onNext(response)
                    hideLoading()
                    if (response.isSucess) {
                        // The hub fields are cleared before updateBluetoothBean so the stored
                        // record no longer holds the hub.
                        bean.setHubId("")
                        bean.setHubVersion("")
                        bean.setRemoteControl(false)
                        LockerManager.updateBluetoothBean(bean)
                        // The broadcast is sent after the store is updated, so the refreshed lock
                        // list shows the lock without its hub.
                        IntentConfig.sendBroadcast("action_refresh_main_activity")
                        UIUtil.showToast(R.string.unbind_hub_removed)
                        finish()
                    } else {
                        // On a refusal the screen stays open and the user can try again.
                        UIUtil.showToast(response.errorInfo)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Loading is hidden on errors as well as on answers, so the spinner never
                    // stays up.
                    hideLoading()
                    UIUtil.showToast(R.string.try_again)
                }
            })
    }
}
