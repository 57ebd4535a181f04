/*
 * Finishes adding a hub: tapping OK works out the hub firmware version and asks the OTA endpoint
 * whether an update notice is due. The version comes from a per-hub cached value, or from the
 * server status call when the cache is empty. The result either opens the hub update screen or
 * calls proceedAfterHubAdded, which routes by account role and lock capabilities to the next
 * screen, to sensor binding, or to one of two dialogs. Extras are read in onAttachContext, the
 * dialogs are built lazily and dismissed in onDestroy, and every network error still ends in
 * proceedAfterHubAdded, so the flow never stalls on a failed request.
 */
package com.pg.smartlocker.ui.activity.hub

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.quarinor.smartlock.pro.R
import com.pg.common.util.LogUtils
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.common.firebase.WorkOrderAnalyticsManager
import com.pg.smartlocker.common.lazyFindView
import com.pg.smartlocker.common.AccountUserRole
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.HubStatusBean
import com.pg.smartlocker.data.api.network.response.OtaVerBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.PairBean
import com.pg.smartlocker.data.bean.PresetBean
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.getParcelableExtraCompat
import com.pg.smartlocker.ui.activity.bind.ProductAddressActivity
import com.pg.smartlocker.ui.activity.lock.ConnectLockSuccessActivity
import com.pg.smartlocker.ui.activity.obm.LocksmithCheckActivity
import com.pg.smartlocker.ui.activity.ota.OtaUpdateHubActivity
import com.pg.smartlocker.ui.base.BaseBindDoorSensorActivity
import com.pg.smartlocker.utils.LocksmithUtil
import com.pg.smartlocker.utils.SnUtil
import com.pg.smartlocker.utils.StringUtils
import com.pg.smartlocker.view.dialog.ConfirmDialog
import com.pg.smartlocker.view.dialog.DoorSensorGuideDialog

class ConnectHubSuccessActivity: BaseBindDoorSensorActivity(){

    private val okButton: TextView by lazyFindView(R.id.tv_ok)
    companion object {
        // Mirrors ConnectHubActivity.start without the hub id; requestCode defaults to 0.
        fun start(context: Context, bluetoothBean: BluetoothBean?, presetBean: PresetBean?, pairBean: PairBean? = null, requestCode: Int = 0) {
            val intent = Intent()
            intent.setClass(context, ConnectHubSuccessActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            intent.putExtra("extra_preset_hub", presetBean)
            intent.putExtra("pairBean", pairBean)
            intent.putExtra("extra_request_code", requestCode)
            context.startActivity(intent)
        }
    }

    private var presetBean: PresetBean? = null
    private var pairBean: PairBean? = null
    private var requestCode: Int = 0
    /**
     * Both dialogs are lazy, so dismissDialogs in onDestroy builds any dialog that was never shown
     * just to check isShowing.
     */
    private val confirmDialog by lazy { createConfirmDialog() }
    private val doorSensorGuideDialog by lazy { createDoorSensorDialog() }


    private fun dismissDialogs(){
        if (doorSensorGuideDialog.isShowing) {
            doorSensorGuideDialog.dismiss()
        }
        if (confirmDialog.isShowing) {
            confirmDialog.dismiss()
        }
    }

    /**
     * Reads parcelables through getParcelableExtraCompat with an explicit class; keys that are
     * absent leave the fields null and requestCode at 0.
     */
    private fun readIntentExtras(){
        intent?.let { intent ->
            if (intent.hasExtra("extra_preset_hub")) {
                presetBean = getParcelableExtraCompat(intent, "extra_preset_hub", PresetBean::class.java)
            }
            if (intent.hasExtra("pairBean")) {
                pairBean = getParcelableExtraCompat(intent, "pairBean", PairBean::class.java)
            }
            if (intent.hasExtra("extra_request_code")) {
                requestCode = intent.getIntExtra("extra_request_code", 0)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_connect_hub_success
    }

    override fun findViews(v: View?) {
    }

    override fun onAttachContext(context: Context) {
        super.onAttachContext(context)
        setStatusBarStyle(false, 1)
        setBackIcon(R.drawable.icon_fanhui)
        readIntentExtras()
        // The listener is registered after the extras are read, so a click always sees the preset
        // and pair data.
        setClickListeners(this, okButton)
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.tv_ok -> {
                checkHubUpdate()
            }
        }
    }

    /**
     * Closes this screen when the base activity reports its binding work is completed.
     */
    override fun onCompleted() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissDialogs()
    }

    private fun createDoorSensorDialog(): DoorSensorGuideDialog {
        // The paired and all-paired buttons behave the same: they send the finish broadcast, open
        // the product address screen only for a preset, and finish. The unpaired button starts
        // door-sensor binding and leaves this screen open.
        val dialog = DoorSensorGuideDialog(this)
        dialog.setOnButtonClickListener(object : DoorSensorGuideDialog.OnButtonClickListener {
            override fun onPairedClick(v: View?) {
                IntentConfig.sendBroadcast("action_finish_activity")
                if (PresetBean.isPreset(presetBean)){
                    ProductAddressActivity.start(this@ConnectHubSuccessActivity, mBluetoothBean, 1, presetBean, false, pairBean)
                }
                finish()
            }

            override fun onUnpairedClick(v: View?) {
                startBindDoorSensor(presetBean, pairBean)
            }

            override fun onAllPairedClick(v: View?) {
                IntentConfig.sendBroadcast("action_finish_activity")
                if (PresetBean.isPreset(presetBean)){
                    ProductAddressActivity.start(this@ConnectHubSuccessActivity, mBluetoothBean, 1, presetBean, false, pairBean)
                }
                finish()
            }
        })
        return dialog
    }

    private fun createConfirmDialog(): ConfirmDialog {
        val dialog = ConfirmDialog(this)
        dialog.setTitle(R.string.note)
        dialog.setContent(R.string.auto_lock_time_tips)
        dialog.setConfirmText(R.string.ok)
        // Confirming dismisses the dialog and finishes, so the auto-lock tip is the last step of
        // that path.
        dialog.setOnConfirmListener {
            dialog.dismiss()
            finish()
        }
        return dialog
    }

    private fun checkHubUpdate() {
        val bluetoothBean = mBluetoothBean
        // Does nothing when there is no bluetooth bean; otherwise a loading indicator stays up
        // until proceedAfterHubAdded or the OTA jump dismisses it.
        bluetoothBean?.let {
            showLoading(R.string.checking_updates, true)
            val hubLastVersion = LockerConfig.getHubLastVersion(it.hubId)
            // With no cached version, the status call supplies one. On success it is saved under
            // the hub id (an empty key if the bean has gone) and checked. A failed status or an
            // error falls back to the cached hubLastVersion.
            if (StringUtils.isEmpty(hubLastVersion)) {
                PGNetManager.getInstance()
                    .getStatus(LockerConfig.getUserEmail(), it.hubId)
                    .subscribe(object : BaseSubscriber<HubStatusBean>() {
                        override fun onNext(hubStatusBean: HubStatusBean) {
                            super.onNext(hubStatusBean)
                            LogUtils.logDebug(R.string.logger_get_hub_status, hubStatusBean)
                            if (hubStatusBean.isSucess) {
                                LockerConfig.saveHubLastVersion(
                                    mBluetoothBean?.hubId ?: "",
                                    hubStatusBean.ver
                                )
                                checkOtaVersion(hubStatusBean.ver.orEmpty())
                            } else {
                                checkOtaVersion(hubLastVersion.orEmpty())
                            }
                        }

                        override fun onCompleted() {
                            super.onCompleted()
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            e.printStackTrace()
                            checkOtaVersion(hubLastVersion.orEmpty())
                        }
                    })
            } else {
                // A cached version skips the status request and goes straight to the OTA check.
                checkOtaVersion(hubLastVersion!!)
            }
        }
    }

    /**
     * Check OTA version
     * @param version
     */
    private fun checkOtaVersion(version: String) {
        // Locksmith accounts skip the OTA query entirely and go straight to routing.
        if (AccountUserRole.isLocksmith()) {
            proceedAfterHubAdded()
            return
        }
        val bluetoothBean = mBluetoothBean
        if (bluetoothBean != null) {
            PGNetManager.getInstance().otaVer(bluetoothBean.hubId, version)
                .subscribe(object : BaseSubscriber<OtaVerBean>() {

                    override fun onNext(otaVerBean: OtaVerBean) {
                        super.onNext(otaVerBean)
                        if (otaVerBean.isSucess) {
                            // The notify flag is stored per lock uuid. The update screen opens
                            // only when a notice is due and no preset bean was passed; otherwise
                            // the flow continues.
                            val showNotifyDialog = otaVerBean.showNotify(version)
                            LockerConfig.setHubOtaUpdateNotify(bluetoothBean.uuid, showNotifyDialog)
                            if (showNotifyDialog && presetBean == null){
                                hideLoading()
                                OtaUpdateHubActivity.start(this@ConnectHubSuccessActivity, mBluetoothBean, 1, presetBean, pairBean)
                                finish()
                            } else {
                                proceedAfterHubAdded()
                            }
                        } else {
                            proceedAfterHubAdded()
                        }
                    }

                    override fun onCompleted() {
                        super.onCompleted()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        proceedAfterHubAdded()
                    }
                })
        }
    }

    private fun needsLocksmithInstall(): Boolean {
        // Both conditions must hold; a missing locksmith bean counts as false.
        return AccountUserRole.isLocksmith() && LocksmithUtil.getLocksmithBean()?.needInstallHub() == true
    }

    // PGD238L: true for serial values from 131 on or for PGD238EFC serial numbers
    private fun isPgd238lMismatch(): Boolean {
        val bean = mBluetoothBean ?: return false
        if (!bean.isPGD238L) return false
        // With a PGD238L bean, an SnUtil value of 140 gives true, and 120 gives true only if the
        // serial contains the PGD238EFC text. Any non-PGD238L bean gives false.
        val hubSnC = SnUtil.getSnValue(presetBean?.serialNumber ?: "")
        return hubSnC >= 131 || presetBean?.serialNumber?.contains("PGD238EFC") == true
    }

    // Routes to the next screen once the hub has been added
    private fun proceedAfterHubAdded() {
        // Loading is dismissed first because every OTA and error path ends here.
        hideLoading()
        val bluetoothBean = mBluetoothBean ?: return
        AnalyticsManager.getInstance().logEvent("S_AddHub", "addSuccessHub", bluetoothBean.lockType.toString())

        // The checks run in order and the first match navigates and returns, so a pending
        // locksmith install takes priority over every capability-based route.
        if (needsLocksmithInstall()) {
            LocksmithUtil.getLocksmithBean()?.bluetoothBean = bluetoothBean
            LocksmithCheckActivity.start(this)
            IntentConfig.sendBroadcast("action_finish_activity")
            trackLocksmithWorkOrder()
            finish()
            return
        }

        // Locks without door-sensor support end the flow here; the product address screen opens
        // only for a preset.
        if (bluetoothBean.isNotSupportDoorSensor) {
            IntentConfig.sendBroadcast("action_finish_activity")
            if (PresetBean.isPreset(presetBean)) {
                ProductAddressActivity.start(this, mBluetoothBean, 1, presetBean, false, pairBean)
            }
            finish()
            return
        }

        if (bluetoothBean.isCredentialManager) {
            ConnectLockSuccessActivity.start(this, bluetoothBean)
            IntentConfig.sendBroadcast("action_finish_activity")
            finish()
            return
        }

        // With RFID support, a preset and a null or empty preset rfid, the flow goes to the lock
        // success screen. A preset with rfid set continues to the sensor checks below.
        if (bluetoothBean.isSupportSetRfId && PresetBean.isPreset(presetBean) && presetBean?.rfid.isNullOrEmpty()) {
            ConnectLockSuccessActivity.start(this, bluetoothBean)
            IntentConfig.sendBroadcast("action_finish_activity")
            finish()
            return
        }

        if (bluetoothBean.isSupportSmartLockBody || bluetoothBean.isPairsSensor) {
            bindSensor()
            return
        }

        if (isPgd238lMismatch()) {
            // The preset rfid is passed when present, otherwise the fixed fallback string.
            bindRfDoorSensor(presetBean?.rfid ?: "FFFFFFFF")
            return
        }

        // A preset lock with door-sensor support, or any smart lock body, goes straight to
        // door-sensor binding without the guide dialog.
        if ((PresetBean.isPreset(presetBean) && bluetoothBean.isSupportDoorSensor) || bluetoothBean.isSmartLockBody) {
            startBindDoorSensor(presetBean, pairBean)
            return
        }
        if (bluetoothBean.isSupportDoorSensor) {
            // The guide dialog appears only when a door sensor is supported but none is bound. A
            // bound sensor falls through to the auto-lock check.
            if (!bluetoothBean.isBindRFSensor) {
                showDoorSensorTip(R.string.connect_hub_success_tip_68)
                return
            }
        }

        // An auto-lock value of 45 shows the tip, and the screen stays open until confirm. A value
        // of 30 or less finishes at once.
        if (LockerConfig.getAutoLock(bluetoothBean.uuid).toInt() > 30) {
            showAutoLockTip()
            return
        }
        finish()
    }

    private fun showAutoLockTip() {
        // The guard keeps the dialog from being shown twice or while the activity is finishing.
        if (!isFinishing && !confirmDialog.isShowing) {
            confirmDialog.show()
        }
    }

    private fun showDoorSensorTip(resid: Int) {
        if (!isFinishing && !doorSensorGuideDialog.isShowing) {
            doorSensorGuideDialog.show()
            // The tip text is set after show, on the dialog that is already visible.
            doorSensorGuideDialog.setTip(resid)
        }
    }

    /**
     * Reports the work order event for locksmith accounts.
     */
    private fun trackLocksmithWorkOrder() {
        // Reported only for locksmith accounts; other roles send no work-order event.
        if (AccountUserRole.isLocksmith()) {
            WorkOrderAnalyticsManager.trackHubAdded()
        }
    }

}
