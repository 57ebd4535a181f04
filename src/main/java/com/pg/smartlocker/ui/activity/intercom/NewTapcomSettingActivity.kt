/*
 * Shows and edits the intercom settings for one lock passed in through the intent. initData
 * wires the click and switch listeners, picks one of two layouts from a boolean extra, starts
 * collecting the view model's flows, then asks the view model to query settings for the lock's
 * uuid. The intercom switch talks straight to PGNetManager, while do-not-disturb goes through the
 * view model, and results are written back onto the switches. Binding runs LinkQrCodeActivity for
 * a result, and unbinding calls the server, deletes the cached device and closes the screen.
 */
package com.pg.smartlocker.ui.activity.intercom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.SetUserIapConfigResponse
import com.pg.smartlocker.data.api.network.response.UnbindResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.UiState
import com.pg.smartlocker.data.cache.dao.QueryDeviceDao
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.activity.sys.GuideHelpActivity
import com.pg.smartlocker.ui.activity.sys.LinkQrCodeActivity
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.ui.viewmodels.IntercomSettingViewModel
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

open class NewTapcomSettingActivity : BaseBluetoothActivity() {
    /**
     * Read once from the intent, and false when the extra is absent. When true, initData starts
     * in the settings layout, and when false it starts in the guide layout with the bind button.
     */
    val isBind by lazy {
        intent.getBooleanExtra("extra_is_bind", false)
    }
    val bindButton by lazy {
        findViewById<TextView>(R.id.activity_new_tapcom_setting_binding)
    }
    val buyButton by lazy {
        findViewById<TextView>(R.id.activity_new_tapcom_setting_buy)
    }
    val tipView by lazy {
        findViewById<TextView>(R.id.activity_new_tapcom_setting_tip)
    }
    val guideLayout by lazy {
        findViewById<LinearLayout>(R.id.activity_new_tapcom_setting_guide_layout)
    }
    val settingsLayout by lazy {
        findViewById<LinearLayout>(R.id.activity_new_tapcom_setting_settings_layout)
    }
    val tapcomLayout by lazy {
        findViewById<RelativeLayout>(R.id.activity_new_tapcom_setting_tapcom)
    }
    val tapcomSwitch by lazy {
        findViewById<SwitchCompat>(R.id.activity_new_tapcom_setting_tapcom_switch)
    }
    private val authorizedLayout by lazy {
        findViewById<RelativeLayout>(R.id.activity_new_tapcom_setting_authorized)
    }
    val disturbLayout by lazy {
        findViewById<RelativeLayout>(R.id.activity_new_tapcom_setting_disturb)
    }
    val unbindingView by lazy {
        findViewById<TextView>(R.id.activity_new_tapcom_setting_unbinding)
    }
    val callSwitch by lazy {
        findViewById<SwitchCompat>(R.id.activity_new_tapcom_setting_call_switch)
    }
    private val viewModel: IntercomSettingViewModel by viewModel()
    /**
     * Registered while the activity is being constructed, as the Activity Result API requires. A
     * RESULT_OK from the QR link screen switches the page to the settings layout, and any other
     * result leaves it unchanged.
     */
    private val linkQrLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                showUnboundState()
            }
        }

    /**
     * Sets only the title bar. The other views are found lazily the first time they are used.
     */
    override fun findViews(v: View?) {
        initTitleBar(true, 1)
        setToolbarTitleRes(R.string.intercom_setting_title)
    }

    override fun getLayoutId(): Int = R.layout.activity_new_tapcom_setting

    override fun initData(context: Context?) {
        super.initData(context)
        // This activity is the shared click listener, and onClick dispatches on the view id.
        setClickListeners(this, bindButton, buyButton, tipView, unbindingView)
        tapcomSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            // Only react to user interaction, not programmatic updates
            if (buttonView.isPressed) {
                setIntercomEnabled(isChecked)
            }
        }
        callSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                // Sends nothing when there is no lock bean, leaving the switch in the position the
                // user chose.
                bluetoothBean?.let { bean -> viewModel.updateDoNotDisturb(bean.uuid, isChecked) }
            }
        }
        // The extra picks the starting layout: true shows the settings section, and false shows
        // the guide and bind button.
        if (isBind) {
            showUnboundState()
        } else {
            showBoundState()
        }
        collectData()
        // Without a bean no query is sent, so the switches keep their layout defaults.
        bluetoothBean?.let { bean -> viewModel.queryIntercomSetting(bean.uuid) }
    }

    private fun collectData() {
        // Each collector runs in lifecycleScope and is cancelled when the activity is destroyed.
        // Each one needs its own launch because collect suspends until it is cancelled.
        lifecycleScope.launch {
            viewModel.queryState.collect { state ->
                when (state) {
                    is UiState.Loading -> showLoading()
                    is UiState.Success -> hideLoading()
                    is UiState.Failure -> hideLoading()
                }
            }
        }
        lifecycleScope.launch {
            // Setting isChecked here fires the change listeners, but the isPressed checks in
            // initData stop them from sending a request back.
            viewModel.setting.collect { data ->
                tapcomSwitch.isChecked = data.switch
                callSwitch.isChecked = data.doNotDisturb
            }
        }
        lifecycleScope.launch {
            // The emitted value is ignored. The switch is reset from the view model's current
            // live-data setting, so it shows whatever the view model holds after the update.
            viewModel.doNotDisturbResult.collect {
                viewModel.intercomSettingLiveData.value?.let { data ->
                    callSwitch.isChecked = data.doNotDisturb
                }
            }
        }
    }

    /**
     * Reached only from a user toggle. A failed response sets the switch to the opposite of
     * enabled. For example, turning it on and getting a failure leaves it off. onError only shows
     * a toast and leaves the switch where the user put it.
     */
    private fun setIntercomEnabled(enabled: Boolean) {
        showLoading()
        val bluetoothUuid = bluetoothBean?.uuid ?: ""
        PGNetManager.getInstance()
            .changeIntercomConfig(bluetoothUuid, enabled)
            .subscribe(object : BaseSubscriber<SetUserIapConfigResponse>() {

                override fun onNext(response: SetUserIapConfigResponse) {
                    super.onNext(response)
                    if (response.isSucess()) {
                        tapcomSwitch.isChecked = enabled
                    } else {
                        tapcomSwitch.isChecked = !enabled
                        UIUtil.showToast(R.string.try_again)
                    }
                    hideLoading()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    UIUtil.showToast(R.string.try_again)
                    hideLoading()
                }

            })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // A null view returns early, after the base class has handled the click.
        val id = v?.id ?: return
        when (id) {
            R.id.activity_new_tapcom_setting_binding -> {
                bluetoothBean?.run {
                    // The QR screen's result comes back through linkQrLauncher. Nothing is
                    // launched when there is no bean.
                    linkQrLauncher.launch(LinkQrCodeActivity.createIntent(this@NewTapcomSettingActivity, this))
                }
            }
            R.id.activity_new_tapcom_setting_buy -> {

            }
            R.id.activity_new_tapcom_setting_tip -> {
                GuideHelpActivity.startActivity(this, 23, bluetoothBean)
            }
            R.id.activity_new_tapcom_setting_unbinding -> {
                bluetoothBean?.run {
                    unbindDevice(this)
                }
            }
        }
    }

    /**
     * Also hides the authorized and do-not-disturb rows, so the intercom switch row is the only
     * visible row in the settings section.
     */
    private fun showUnboundState() {
        guideLayout.visibility = View.GONE
        bindButton.visibility = View.GONE
        buyButton.visibility = View.GONE
        tipView.visibility = View.GONE
        settingsLayout.visibility = View.VISIBLE
        tapcomLayout.visibility = View.VISIBLE
        authorizedLayout.visibility = View.GONE
        disturbLayout.visibility = View.GONE
    }

    /**
     * The intercom, authorized and disturb rows are not touched here, because their parent
     * settingsLayout is hidden.
     */
    private fun showBoundState() {
        guideLayout.visibility = View.VISIBLE
        bindButton.visibility = View.VISIBLE
        buyButton.visibility = View.GONE
        tipView.visibility = View.GONE
        settingsLayout.visibility = View.GONE
    }

    /**
     * On success the device record is removed from the local cache before the activity finishes.
     * On a failed response or an error the screen stays open and shows a retry toast.
     */
    private fun unbindDevice(bluetoothBean: BluetoothBean) {
        showLoading()
        PGNetManager.getInstance()
            .unbind(bluetoothBean.uuid, LockerConfig.getBindSn(bluetoothBean.uuid))
            .subscribe(object : BaseSubscriber<UnbindResponse>() {

                override fun onNext(response: UnbindResponse) {
                    super.onNext(response)
                    if (response.isSucess()) {
                        QueryDeviceDao.delete(bluetoothBean.uuid)
                        finish()
                        UIUtil.showToast(R.string.success)
                    } else {
                        UIUtil.showToast(R.string.try_again)
                    }
                    hideLoading()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                    UIUtil.showToast(R.string.try_again)
                }
            })
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context, bluetoothBean: BluetoothBean?, isBind: Boolean) {
            val intent = Intent(context, NewTapcomSettingActivity::class.java)
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an Activity, such as the application context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The bean extra is left out when it is null. The isBind flag is always written, so
            // the receiving side never falls back to its default.
            if (bluetoothBean != null) {
                intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            }
            intent.putExtra("extra_is_bind", isBind)
            context.startActivity(intent)
        }
    }
}
