/*
 * Drives an upgrade flow built on FakeUpgradeOtaFragment and FakeUpgradeLockFailureFragment,
 * swapping them in one container. onAttachContext shows the upgrade fragment when a Bluetooth bean is
 * present. A failure callback switches to the failure fragment, and a start callback switches back
 * to a fresh upgrade fragment. Success opens FakeOtaLockSuccessActivity and finishes this screen,
 * and leaving during the upgrade needs confirmation.
 */
package com.pg.smartlocker.ui.activity.ota

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.replaceFragment
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.databinding.ActivityFakeOtaLockBinding
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.ui.fragment.dialog.ExitUpgradeLockDialogFragment
import com.pg.smartlocker.ui.fragment.ota.FakeUpgradeLockFailureFragment
import com.pg.smartlocker.ui.fragment.ota.FakeUpgradeOtaFragment
import com.pg.smartlocker.utils.UIUtil

class FakeOtaLockActivity : BaseBluetoothActivity(),
    FakeUpgradeOtaFragment.OnUpgradeLockFragmentListener, FakeUpgradeLockFailureFragment.OnUpgradeLockFailedFragmentListener {

    val binding: ActivityFakeOtaLockBinding by lazy { ActivityFakeOtaLockBinding.inflate(layoutInflater) }

    companion object {
        /**
         * Adds FLAG_ACTIVITY_NEW_TASK when ctx is not an Activity, as Android requires for
         * launches from other contexts. The bean is stored under BluetoothBean.EXTRA_BLUETOOTH,
         * the same key DoubleOtaActivity.start uses.
         */
        fun start(ctx: Context, bluetoothBean: BluetoothBean) {
            val intent = Intent(ctx, FakeOtaLockActivity::class.java)
            if (ctx !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            ctx.startActivity(intent)
        }
    }

    /**
     * Each start replaces the current fragment with a new upgrade fragment for the same bean, so a
     * retry begins from a fresh instance.
     */
    override fun onUpgradeStarted(bluetoothBean: BluetoothBean) {
        startOtaFragment(bluetoothBean)
    }

    override fun onUpgradeFailed(bluetoothBean: BluetoothBean) {
        showFailureFragment(bluetoothBean)
    }

    fun showFailureFragment(bluetoothBean: BluetoothBean) {
        replaceFragment(FakeUpgradeLockFailureFragment.newInstance(bluetoothBean), R.id.fragment_container)
    }

    fun startOtaFragment(bluetoothBean: BluetoothBean) {
        replaceFragment(FakeUpgradeOtaFragment.newInstance(bluetoothBean), R.id.fragment_container)
    }

    override fun onUpgradeSuccess(bluetoothBean: BluetoothBean) {
        // Finishing after starting the success screen keeps back navigation from returning to the
        // upgrade.
        FakeOtaLockSuccessActivity.start(this, bluetoothBean)
        finish()
    }

    override fun onAttachContext(context: Context?) {
        super.onAttachContext(context)
        val blueToothBean = bluetoothBean
        // With no bean the container stays empty.
        blueToothBean?.let {
            startOtaFragment(it)
        }
    }

    override fun findViews(v: View?) {
        initTitleBar()
        setToolbarTitleRes(R.string.feature_updates)
        // The success screen sends this action when Done is tapped.
        registerFinishReceiver("action_finish_activity_ota")
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.iv_back -> {
                // 处理返回按钮点击事件
                ExitUpgradeLockDialogFragment
                    .newInstance()
                    .showExitConfirm(supportFragmentManager) {
                        finish()
                    }
            }
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // Back asks for confirmation only during the upgrade fragment. On the failure screen it
        // leaves directly.
        if (fragment is FakeUpgradeOtaFragment) {
            ExitUpgradeLockDialogFragment
                .newInstance()
                .showExitConfirm(supportFragmentManager) {
                    finish()
                }
            return
        }
        super.onBackPressed()
    }

    override fun getLayoutResId(): Int {
        return 0
    }

    override fun initContentView() {
        super.initContentView()
        val color = UIUtil.getColor(R.color.color_white)
        applyStatusBarStyle(false, color, 1)
        setContentView(binding.root)
    }
}
