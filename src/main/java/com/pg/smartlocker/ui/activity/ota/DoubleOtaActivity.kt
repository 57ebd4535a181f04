/*
 * Runs the firmware upgrade for a lock with a main and a sub board, showing either the upgrade
 * fragment or the failure fragment in one container. onAttachContext reads the OTA data from the
 * launching intent together with the Bluetooth bean. It then starts at once when permissions are
 * held, or first detours through PermissionActivity. startUpgrade turns the presence of downloaded
 * firmware files into an action code that the fragments receive. Fragment callbacks move to the
 * failure screen, back to the upgrade screen, or on to the success activity.
 */
package com.pg.smartlocker.ui.activity.ota

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.quarinor.smartlock.pro.R
import com.pg.common.util.LogUtils
import com.pg.smartlocker.common.replaceFragment
import com.pg.smartlocker.data.api.network.response.GetOtaUpdateBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.databinding.ActivityDoubleOtaBinding
import com.pg.smartlocker.ui.activity.sys.PermissionActivity
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.ui.fragment.dialog.ExitUpgradeLockDialogFragment
import com.pg.smartlocker.ui.fragment.ota.UpgradeDoubleVersionLockFragment
import com.pg.smartlocker.ui.fragment.ota.UpgradeLockFailureFragment
import com.pg.smartlocker.utils.FileUtils
import com.pg.smartlocker.utils.RuntimeCheckUtils
import com.pg.smartlocker.utils.UIUtil

class DoubleOtaActivity : BaseBluetoothActivity(),
    UpgradeDoubleVersionLockFragment.OnUpgradeLockFragmentListener,
    UpgradeLockFailureFragment.OnUpgradeLockFailedFragmentListener {
    /**
     * When ctx is not an Activity, such as an application context, FLAG_ACTIVITY_NEW_TASK is added
     * because Android requires it for starting an activity from outside one. Both beans travel as
     * intent extras.
     */
    companion object {
        @JvmStatic
        fun start(
            ctx: Context,
            otaUpdateBean: GetOtaUpdateBean?,
            bluetoothBean: BluetoothBean?
        ) {
            val intent = Intent(ctx, DoubleOtaActivity::class.java)
            if (ctx !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_KEY_OTA_DATA, otaUpdateBean)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            ctx.startActivity(intent)
        }

        private const val EXTRA_KEY_OTA_DATA = "extra_key_ota_data"
    }

    /**
     * Filled only from the launching intent and stays null when the extra is absent, which keeps
     * the upgrade from starting and makes showUpgradeFragment do nothing.
     */
    private var otaUpdateBean: GetOtaUpdateBean? = null
    val binding: ActivityDoubleOtaBinding by lazy {
        ActivityDoubleOtaBinding.inflate(layoutInflater)
    }

    // 定义一个 ActivityResultLauncher
    private val upgradeLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only an OK result from PermissionActivity continues. Both beans are copied into
                // locals because they are mutable properties, and Kotlin cannot smart-cast those
                // after the null check.
                val blueToothBean = bluetoothBean
                val otaUpdateBean = otaUpdateBean

                if (blueToothBean != null && otaUpdateBean != null) {
                    startUpgrade(blueToothBean, otaUpdateBean)
                }
            }
        }

    override fun onAttachContext(context: Context) {
        super.onAttachContext(context)
        readOtaDataFromIntent()
        val blueToothBean = bluetoothBean
        val otaUpdateBean = otaUpdateBean

        // Without both beans nothing is shown and the container stays empty.
        if (blueToothBean == null || otaUpdateBean == null) {
            return
        }
        // When permissions are missing, the upgrade waits for upgradeLauncher, whose result
        // callback starts it instead.
        if (RuntimeCheckUtils.hasRequiredPermissions()) {
            startUpgrade(blueToothBean, otaUpdateBean)
        } else {
            val intent = Intent(this, PermissionActivity::class.java)
            upgradeLauncher.launch(intent)
        }
    }

    private fun readOtaDataFromIntent() {
        intent?.let {
            if (it.hasExtra(EXTRA_KEY_OTA_DATA)) {
                otaUpdateBean = it.getParcelableExtra(EXTRA_KEY_OTA_DATA)
            }
        }
    }

    override fun findViews(v: View?) {
        initTitleBar()
        setToolbarTitleRes(R.string.feature_updates)
        // Listens for the same action string that FakeOtaLockSuccessActivity sends from its Done
        // button.
        registerFinishReceiver("action_finish_activity_ota")
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            // The title bar back icon asks for confirmation on every screen, unlike onBackPressed,
            // which asks only while the upgrade fragment is showing.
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

    /**
     * A non-null bean re-creates the upgrade fragment with the action it reports. A null bean is
     * ignored.
     */
    override fun onBluetoothAction(bluetoothBean: BluetoothBean?, action: Int) {
        bluetoothBean?.let {
            showUpgradeFragment(bluetoothBean, action)
        }
    }

    fun startUpgrade(blueToothBean: BluetoothBean, otaUpdateBean: GetOtaUpdateBean) {
        val hasOtaFile = hasOtaFile(otaUpdateBean)
        // For example, if the main board file is missing but the sub board file exists, hasOtaFile
        // is true and action is 1. With neither file present, action is 0.
        val action = if (hasOtaFile) 1 else 0
        val mainBoardVersionPath = otaUpdateBean.mainBoardVersionPath
        val subBoardVersionPath = otaUpdateBean.subBoardVersionPath
        LogUtils.logDebug(
            "otaUpdateBean" + otaUpdateBean + " action:" + action + " filePath:"
                    + mainBoardVersionPath + " subBoardVersionPath" + subBoardVersionPath
        )
        showUpgradeFragment(blueToothBean, action)
    }

    fun hasOtaFile(otaUpdateBean: GetOtaUpdateBean): Boolean {
        // True when at least one of the two firmware paths names an existing file.
        return FileUtils.isFileExists(otaUpdateBean.mainBoardVersionPath)
                || FileUtils.isFileExists(otaUpdateBean.subBoardVersionPath)
    }

    fun showFailureFragment(bean: BluetoothBean, action: Int) {
        replaceFragment(
            UpgradeLockFailureFragment.newInstance(bean, action),
            R.id.fragment_container
        )
    }

    fun showUpgradeFragment(bean: BluetoothBean, action: Int) {
        otaUpdateBean?.let {
            replaceFragment(
                UpgradeDoubleVersionLockFragment.newInstance(
                    it, bean,
                    action
                ), R.id.fragment_container
            )
        }
    }

    override fun onUpgradeSuccess(bluetoothBean: BluetoothBean) {
        // Passes the OTA data on to the success screen, then finishes so that back does not return
        // to the upgrade.
        OtaLockSuccessActivity.start(this, bluetoothBean, otaUpdateBean)
        finish()
    }

    override fun onBluetoothError(bluetoothBean: BluetoothBean, action: Int) {
        showFailureFragment(bluetoothBean, action)
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // Only the running upgrade fragment asks for confirmation. From the failure screen, back
        // behaves normally.
        if (fragment is UpgradeDoubleVersionLockFragment) {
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
        // The layout comes from binding in initContentView, so no resource id is supplied here.
        return 0
    }

    override fun initContentView() {
        super.initContentView()
        val color = UIUtil.getColor(R.color.color_white)
        applyStatusBarStyle(false, color, 1)
        setContentView(binding.root)
    }
}
