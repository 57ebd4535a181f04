/*
 * Settings page of a lock for the sub-lock role: read-only lock facts (model, firmware, camera and
 * gateway versions, remote control on or off), the unlock notification switch for locks that
 * support it, and the smart alert screen for camera locks. Nothing here changes the lock itself.
 */
package com.pg.smartlocker.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.databinding.FragmentSubLockSettingBinding
import com.pg.smartlocker.ui.activity.sys.DoorbellSmartAlertActivity
import com.pg.smartlocker.ui.base.BaseFragment
import com.pg.smartlocker.utils.AppUtils
import com.pg.smartlocker.utils.NotificationUtils
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.Util
import com.quarinor.smartlock.pro.R

/**
 * The binding is made in initViews, the listeners are set in initListener, and the data is shown
 * in initData. The lock is read again from LockerManager so the page shows its latest stored
 * state.
 */
class SubLockSettingFragment : BaseFragment(), View.OnClickListener {

    /**
     * The binding exists only between initViews and onDestroyView; every use checks it for null,
     * so late callbacks are dropped.
     */
    private var binding: FragmentSubLockSettingBinding? = null
    private var bluetoothBean: BluetoothBean? = null

    override fun getLayoutId(): Int = R.layout.fragment_sub_lock_setting

    override fun initViews(rootView: View) {
        binding = FragmentSubLockSettingBinding.bind(rootView)
    }

    override fun initListener() {
        val b = binding ?: return
        setClickListeners(this, b.smartAlertLayout)
        b.turnOnNotificationSwitch.setOnCheckedChangeListener { button, checked ->
            // Only a user's tap switches the server setting, not the setChecked in showSettings.
            if (button.isPressed) {
                switchNotification(checked)
            }
        }
    }

    override fun initData(context: Context?) {
        val argBean = arguments?.getSerializable(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean
        // LockerManager's copy wins when it returns one; otherwise the argument is used, which may
        // itself be null.
        bluetoothBean = LockerManager.getLatestLock(argBean) ?: argBean
        showSettings()
    }

    private fun showSettings() {
        val b = binding ?: return
        val bean = bluetoothBean
        // The loading view is hidden and the settings shown before the null check. A missing lock
        // therefore leaves the layout's default texts on screen.
        b.loadingProgress.visibility = View.GONE
        b.settingsView.visibility = View.VISIBLE
        if (bean == null) {
            return
        }
        b.firmwareText.text = Util.formatString(R.string.firmware, bean.showFirmwareVersion())
        b.modelText.text = Util.formatString(R.string.model, BluetoothBean.getLockModelName(bean.lockType))
        // Both version rows show only when version info is not hidden and the lock is a camera
        // lock. devVersionText is only shown or hidden here; its text is not set.
        if (!AppUtils.isHideVersionInfo() && bean.isCameraLock) {
            b.cameraVersionText.visibility = View.VISIBLE
            b.devVersionText.visibility = View.VISIBLE
            b.cameraVersionText.text =
                Util.formatString(R.string.camversion, bean.gatewayVersion, bean.cameraVersion)
        } else {
            b.cameraVersionText.visibility = View.GONE
            b.devVersionText.visibility = View.GONE
        }
        // Locks that cannot bind a hub lose the remote control row. The state text is still set
        // either way.
        b.remoteControlLayout.visibility = if (bean.isNotSupportBindHub) View.GONE else View.VISIBLE
        b.remoteStateText.setText(if (bean.isRemoteControl) R.string.open_remote else R.string.close_remote)
        if (bean.isSupportAppPushSwitch) {
            b.turnOnNotificationLayout.visibility = View.VISIBLE
            // Setting the switch here fires the change listener, but isPressed is false, so no
            // server call is made.
            b.turnOnNotificationSwitch.isChecked = LockerConfig.isUnlockPushOn(bean.uuid)
        } else {
            b.turnOnNotificationLayout.visibility = View.GONE
        }
        b.smartAlertLayout.visibility = if (bean.isCameraLock) View.VISIBLE else View.GONE
    }

    private fun switchNotification(checked: Boolean) {
        val bean = bluetoothBean ?: return
        // NotificationUtils receives the lock's aipnDid and uuid. start shows the progress view
        // and onResult hides it again.
        NotificationUtils.switchNotification(checked, bean.aipnDid, bean.uuid, object : NotificationUtils.SwitchCallback {
            override fun start() {
                binding?.loadingProgress?.visibility = View.VISIBLE
            }

            override fun onResult(success: Boolean) {
                // If the view is already gone, the result is dropped with no toast and no switch
                // reset.
                val b = binding ?: return
                b.loadingProgress.visibility = View.GONE
                if (!success) {
                    // The server kept the old setting, so the switch goes back to it.
                    b.turnOnNotificationSwitch.isChecked = !checked
                    UIUtil.showToast(R.string.try_again)
                }
            }
        })
    }

    override fun onClick(v: View) {
        // With no lock loaded, clicks do nothing.
        val bean = bluetoothBean ?: return
        if (v.id == R.id.line_smart_alert) {
            DoorbellSmartAlertActivity.launch(requireActivity(), bean)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so any later callback finds no binding.
        binding = null
    }

    companion object {
        fun newInstance(bluetoothBean: BluetoothBean?): SubLockSettingFragment {
            val fragment = SubLockSettingFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            }
            return fragment
        }
    }
}
