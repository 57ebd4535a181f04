/*
 * Shows the app settings screen. It has a scan-unlock switch saved in LockerConfig, rows that open
 * the app-lock password screen and the notification center, and an action that copies every
 * locker's credentials into a separate vault app. findViews shows or hides the push-message row
 * and its divider and wires the listeners. onInitialize then sets the switch from saved config and
 * hides the scan-unlock row on unsupported devices. Each menu action logs an analytics click
 * before acting, and every onResume reloads the unread push count so the badge stays current after
 * visiting the notification center. The menus' "Advanced features" entry opens it (start).
 */
package com.pg.smartlocker.ui.activity.sys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.common.PushMessageCallback
import com.pg.smartlocker.common.PushMessageCommon
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.MenuType
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.provider.ProviderManager
import com.pg.smartlocker.ui.activity.push.NotificationCenterActivity
import com.pg.smartlocker.ui.base.ScopeBaseActivity
import com.pg.smartlocker.utils.AppUtils
import com.pg.smartlocker.utils.ScanUnlockUtil
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.Util
import com.pg.smartlocker.view.QuarinorSwitch
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog
import com.pg.smartlocker.view.dialog.DialogManager

/**
 * The switch reports through onCheckedChanged, while the three menu rows report through onClick.
 */
class AdvancedFeatureActivity : ScopeBaseActivity(), CompoundButton.OnCheckedChangeListener {

    /**
     * The lazy lookups resolve on first access, so they must not be read before the layout has
     * been set as the content view.
     */
    private val scanUnlockSwitch: QuarinorSwitch by lazy {
        findViewById(R.id.activity_app_setting_scan_unlock)
    }
    private val scanUnlockLayout: LinearLayout by lazy {
        findViewById(R.id.activity_app_setting_scan_unlock_layout)
    }

    private val pushUnreadView: TextView by lazy {
        findViewById(R.id.activity_app_setting_push_message_unread)
    }

    /**
     * Built once and reused, so repeated taps show the same dialog instead of new ones. Confirming
     * goes to a listener from DialogManager that targets the vault app's package, and its dismiss
     * callback does nothing.
     */
    private val supportDialog: ConfirmAndCancelDialog by lazy {
        ConfirmAndCancelDialog(this).apply {
            setTitle(R.string.note)
            setContent(R.string.not_support_vault)
            setPositiveButton(R.string.ok)
            setNegativeButton(R.string.later)
            setOnConfirmListener(
                DialogManager.createDlgConfirmForMini(
                    this@AdvancedFeatureActivity,
                    "com.pingenie.pgapplock",
                    "Admin",
                    "Admin",
                    onDismiss = {}
                )
            )
        }
    }

    /**
     * Every menu event uses category "menu" and action "Click", with the menu type's string as the
     * label.
     */
    private fun trackMenuClick(menuType: MenuType) {
        AnalyticsManager.getInstance().logEvent(
            "menu",
            "Click",
            menuType.type
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_app_setting
    }

    override fun findViews(view: View?) {
        val appUnlockView: View = findViewById(R.id.activity_app_setting_unlock_pwd)
        val toVaultView: View = findViewById(R.id.activity_app_setting_to_vault)
        val messageView: View = findViewById(R.id.activity_app_setting_push_message)
        val pushMessageLineView: View = findViewById(R.id.activity_app_setting_line_push_message)

        // The row and its divider line are toggled together, so a hidden row leaves no stray
        // separator.
        if (AppUtils.isHidePushMessage()) {
            messageView.visibility = View.GONE
            pushMessageLineView.visibility = View.GONE
        } else {
            messageView.visibility = View.VISIBLE
            pushMessageLineView.visibility = View.VISIBLE
        }

        scanUnlockSwitch.setOnCheckedChangeListener(this)
        // Only the three rows get click listeners; the scan-unlock switch was already given this
        // activity as its checked-change listener.
        setClickListeners(this, appUnlockView, toVaultView, messageView)
    }

    override fun onInitialize(context: Context?) {

        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)

        toolbarTitleRes = R.string.app_settings
        // The switch starts from the stored setting even when the row holding it is about to be
        // hidden.
        scanUnlockSwitch.setCheckedNotify(LockerConfig.isScanUnlockOpen())

        if (ScanUnlockUtil.instance.isScanUnlockSupported()) {
            scanUnlockLayout.visibility= View.VISIBLE
        } else {
            scanUnlockLayout.visibility = View.GONE
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The id check keeps any other CompoundButton that might report here from changing the
        // scan-unlock setting.
        if (buttonView?.id == R.id.activity_app_setting_scan_unlock) {
            LockerConfig.setScanUnlockOpen(isChecked)
            //手动打开的需要一直不息屏
            ScanUnlockUtil.instance.updateState(true, isLockerList = true, isKeepScreen = isChecked, isUserAction = true)
            trackMenuClick(MenuType.SCAN_UNLOCK)
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)

        // A null view matches no branch, so only the base class handling runs.
        when (view?.id) {
            R.id.activity_app_setting_unlock_pwd -> {
                trackMenuClick(MenuType.SETTING_UNLOCK_PWD)
                AppLockActivity.start(this)
            }
            R.id.activity_app_setting_to_vault -> {
                trackMenuClick(MenuType.SAVE_APP_LOCK)
                saveToVaultOrWarn()
            }

            R.id.activity_app_setting_push_message -> {
                trackMenuClick(MenuType.PUSH_MESSAGE)
                NotificationCenterActivity.start(this)
            }
        }
    }

    private fun saveToVaultOrWarn() {
        // The installed vault app's version code decides the path: a code of 111 or higher saves
        // at once, while a code of 110 shows the support dialog.
        if (Util.getAppVersionCode("com.pingenie.pgapplock") >= 111) {
            saveLockersToVault()
        } else {
            showSupportDialog()
        }
    }

    private fun saveLockersToVault() {
        // Save the credentials of every locker to the vault app
        val lockers: List<BluetoothBean?>? = LockerManager.getInstance().getAllLockers()
        // A null or empty locker list skips the loop, but the analytics events and finishVaultSave
        // still run.
        if (lockers != null && lockers.size > 0) {
            for (locker in lockers) {
                if (locker == null) {
                    continue
                }
                // The master code is looked up by the locker's MAC and saved alongside its uuid,
                // name and password.
                val masterCodeDecrypt: String = LockerConfig.getDeviceInitMasterCode(locker.mac)
                ProviderManager.instance.saveLocker(
                        locker.uuid,
                        masterCodeDecrypt,
                        locker.lockName,
                        locker.lockPwd)
            }
        }

        // Both events fire once per save, no matter how many lockers were written.
        AnalyticsManager.getInstance().logEvent("S_SaveToVault", "Save", "X")
        AnalyticsManager.getInstance().logEvent("S_AddMaster", "Save", "X")

        Util.finishVaultSave(this)
    }

    private fun showSupportDialog() {
        // Skipping a finishing activity avoids showing a dialog on a closing window, and the
        // isShowing check prevents a second show.
        if (!isFinishing && !supportDialog.isShowing) {
            supportDialog.show()
        }
    }

    override fun onResume() {
        super.onResume()
        registerPushMessageCallback()
    }

    private fun registerPushMessageCallback() {

        PushMessageCommon.instance.loadUnreadPushMessageCount(object : PushMessageCallback {
            override fun onNoReadCount(count: Int) {
                // A count of zero hides the badge; any positive count shows it with the text
                // produced by formatCountBadge.
                UIUtil.setViewVisibility(if (count > 0) View.VISIBLE else View.GONE, pushUnreadView)
                pushUnreadView.setText(PushMessageCommon.instance.formatCountBadge(count))
            }
        })
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, AdvancedFeatureActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
