/*
 * Push notifications of a low-energy Wi-Fi lock on this phone: one switch, on when the phone is
 * subscribed to the lock's notification channel. Switching asks the server to add or remove the
 * channel and remembers the choice for the lock; a failed request puts the switch back.
 */
package com.pg.smartlocker.ui.activity.wle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.pg.smartlocker.data.api.network.request.NotificationChannelOperate
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.repository.NotificationRepositoryImpl
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The activity is its own switch listener, so onCheckedChanged can detach and reattach this same
 * instance while it puts the switch back.
 */
class WleNotificationsSettingActivity : BaseBluetoothActivity(), CompoundButton.OnCheckedChangeListener {

    private val notificationRepository = NotificationRepositoryImpl()

    /**
     * Set in findViews, which has to run before initData or any switch callback reads it.
     */
    private lateinit var switchView: CompoundButton

    override fun getLayoutId(): Int = R.layout.activity_wle_notifications_setting

    override fun findViews(rootView: View?) {
        switchView = findViewById(R.id.wle_notifications_switch)
    }

    override fun initData(context: Context) {
        setToolbarTitleRes(R.string.wle_notifications_title)
        // Without a lock uuid the screen stops here: the switch keeps its layout state and gets no
        // listener, so toggling it sends nothing.
        val uuid = bluetoothBean?.uuid ?: return
        findViewById<TextView>(R.id.wle_notifications_lock).text = bluetoothBean?.lockName ?: ""
        // The stored choice is applied before the listener is attached, so setting it does not
        // fire a request.
        switchView.isChecked = LockerConfig.isNotificationSubscriber(uuid)
        switchView.setOnCheckedChangeListener(this)
    }

    /**
     * isChecked is the state the user just switched to; it picks an add or a remove operation for
     * the lock's channel.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val uuid = bluetoothBean?.uuid ?: return
        val operate = if (isChecked) {
            NotificationChannelOperate.createAddOperate(uuid, true)
        } else {
            NotificationChannelOperate.createRemoveOperate(uuid)
        }
        showLoading()
        // The request runs on lifecycleScope, so it is tied to this activity's lifecycle; the
        // network call itself is moved to the IO dispatcher.
        lifecycleScope.launch {
            val result = runCatching {
                // runCatching turns any exception from the request into a failed result instead of
                // letting it escape the coroutine.
                withContext(Dispatchers.IO) { notificationRepository.updateChannels(listOf(operate)) }
            }
            hideLoading()
            if (result.isSuccess) {
                // The choice is stored only after the server accepted it, so the stored value
                // follows the server.
                LockerConfig.setNotificationSubscriber(uuid, isChecked)
            } else {
                // Shows the exception's message, or the generic try-again text when there is none.
                UIUtil.showToast(result.exceptionOrNull()?.message ?: getString(R.string.try_again))
                // Without detaching first, setting isChecked would call onCheckedChanged again and
                // send the opposite request. Example: the user turns it on, the request fails, the
                // switch goes back to off silently and the stored value stays as it was.
                switchView.setOnCheckedChangeListener(null)
                switchView.isChecked = !isChecked
                switchView.setOnCheckedChangeListener(this@WleNotificationsSettingActivity)
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, WleNotificationsSettingActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
