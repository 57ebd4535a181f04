/*
 * Shared base for bind screens that finish pairing a lock and choose the next screen.
 * startSpecialOta stores the preset and pair data and asks SpecialOtaUtil whether an OTA is
 * needed. If no OTA is needed, the type argument picks the follow-up screen. If one is needed,
 * handleBackupOta routes by workspace mode and the isBackup flag through saving, bind-result or
 * backup steps, each ending in openOtaGuide. bluetoothBean comes from the base class and is read
 * throughout.
 */
package com.pg.smartlocker.ui.activity.bind

import com.pg.common.util.LogUtils
import com.pg.smartlocker.common.AccountUserRole
import com.pg.smartlocker.data.api.network.response.GetOtaUpdateBean
import com.pg.smartlocker.data.bean.PairBean
import com.pg.smartlocker.data.bean.PresetBean
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.activity.hub.PresetHubNoteActivity
import com.pg.smartlocker.ui.activity.lock.ConnectLockSuccessActivity
import com.pg.smartlocker.ui.activity.ota.FirmwareUpgradeCheckerActivity
import com.pg.smartlocker.ui.activity.ota.OtaGuideActivity
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity
import com.pg.smartlocker.ui.viewmodels.ConnectLockSuccessViewModel
import com.pg.smartlocker.utils.BackupLockUtil
import com.pg.smartlocker.utils.LocksmithUtil
import com.pg.smartlocker.utils.RoomUtil
import com.pg.smartlocker.utils.ScanUnlockUtil
import com.pg.smartlocker.utils.SpecialOtaUtil
import com.pg.smartlocker.utils.WorkSpaceUtil
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class BaseProductActivity : BaseBindLockActivity() {

    /**
     * Both fields are assigned in startSpecialOta and later passed to OtaGuideActivity, so they
     * must be set before any path reaches openOtaGuide.
     */
    var presetBean: PresetBean? = null
    var pairBean: PairBean? = null

    /**
     * Koin supplies this view model. Its LiveData results are observed with this activity as
     * owner, so observers stop when the activity is destroyed.
     */
    private val viewModel: ConnectLockSuccessViewModel by viewModel()

    fun startSpecialOta(
        type: Int,
        presetIntent: PresetBean?,
        pairBean: PairBean?,
        needGoToUpgrade: Boolean = false
    ) {
        this.presetBean = presetIntent
        this.pairBean = pairBean
        SpecialOtaUtil.checkSpecialOta(
            this,
            bluetoothBean
        ) { needOta, otaUpdateBean ->
            if (needOta) {
                handleBackupOta(otaUpdateBean)
            } else {
                // Types 1 and 3 both open StartHandleActivity when isSupportStudyHandle is true,
                // and the success screen otherwise. Type 2 shows the success screen for camera or
                // hub-paired locks, and otherwise the hub preset note. Any other type opens
                // nothing.
                when (type) {
                    1 -> {
                        if(bluetoothBean?.isSupportStudyHandle()?:false){
                            StartHandleActivity.start(baseContext, bluetoothBean, 0)
                        }else{bluetoothBean?.let {
                        ConnectLockSuccessActivity.start(baseContext,
                            it
                        )
                    }}
                    }
                    2 -> {
                        if (bluetoothBean?.isCameraLock() == true) {
                            ConnectLockSuccessActivity.start(this, bluetoothBean)
                        } else if (bluetoothBean?.isPairHub == true) {
                            ConnectLockSuccessActivity.start(this, bluetoothBean)
                        } else {
                            // The hub preset note opens only when presetIntent is non-null;
                            // otherwise this branch does nothing.
                            presetIntent?.let { preset ->
                                PresetHubNoteActivity.start(this, bluetoothBean, preset)
                            }
                        }

                    }
                    3 -> {
                        // With needGoToUpgrade, the firmware upgrade checker replaces the success
                        // screen and the flow closes at once; nothing happens if bluetoothBean is
                        // null.
                        if (needGoToUpgrade) {
                            bluetoothBean?.let {
                                FirmwareUpgradeCheckerActivity.start(this, it)
                                IntentConfig.sendBroadcast("action_finish_activity")
                                finish()
                            }
                        } else {
                            if(bluetoothBean?.isSupportStudyHandle() == true)
                                StartHandleActivity.start(baseContext, bluetoothBean, 0)
                            else
                                ConnectLockSuccessActivity.start(this, bluetoothBean)
                        }
                    }
                }


            }
        }
    }

    private fun handleBackupOta(otaUpdateBean: GetOtaUpdateBean?) {
        LogUtils.i("alexNeed", "needOta :${bluetoothBean?.isBackup}")
        // In workspace mode, a backup lock is backed up before the guide and any other lock goes
        // straight to it. Outside workspace mode, a backup lock is first saved to a room, and any
        // other lock first fetches its bind result.
        if (WorkSpaceUtil.isWorkSpaceMode()) {
            if (bluetoothBean?.isBackup == true) {
                backupLockThenSave(otaUpdateBean)
            } else {
                hideLoading()
                openOtaGuide(otaUpdateBean)
            }
        } else {
            if (bluetoothBean?.isBackup == true) {
                observeRoomData(otaUpdateBean) {
                    LogUtils.i("alexNeed", "saveHome")
                    backupLockThenSave(otaUpdateBean)
                }

            } else {
                checkBindResult(otaUpdateBean)
            }
        }
    }
    private fun observeRoomData(
        otaUpdateBean: GetOtaUpdateBean?,
        callback: () -> Unit
    ) {
            viewModel.saveLockToRoom(
                bluetoothBean?.uuid ?: "",
                RoomUtil.getRoomName(this),
                RoomUtil.getRoomId()
            ).observe(this) {
                // Only responseType drives the flow. A value of 1 shows loading, 0 opens the guide
                // without a backup, and -1 runs callback, which backs the lock up first. A null
                // result or any other type is ignored.
                when (it?.responseType) {
                    1 -> {
                        showLoading()
                    }
                    0 -> {
                        hideLoading()
                        openOtaGuide(otaUpdateBean)
                    }

                    -1 -> {
                        hideLoading()
                        callback()
                    }
                }
            }
    }

    private fun backupLockThenSave(otaUpdateBean: GetOtaUpdateBean?) {
        // Both callback arguments are ignored, so cleanup and the guide follow the backup whatever
        // its outcome. Locksmith accounts also upload status 2 for the lock.
        BackupLockUtil.backupLock(bluetoothBean) { _, _ ->
            cleanupScanUnlock(bluetoothBean?.uuid ?: "", otaUpdateBean)
            if (AccountUserRole.isLocksmith()) {
                LocksmithUtil.updateLockStatus(bluetoothBean?.uuid ?: "", 2)
            }
        }
    }


    private fun cleanupScanUnlock(
        uuid: String,
        otaUpdateBean: GetOtaUpdateBean?
    ) {
        ScanUnlockUtil.clearScanUnlock(uuid)
        LockerConfig.saveLockBindTimeIfAbsent(uuid)
        openOtaGuide(otaUpdateBean)
    }


    private fun checkBindResult(
        otaUpdateBean: GetOtaUpdateBean?
    ) {
        viewModel.getBindResult(
            bluetoothBean?.uuid ?: ""
        ).observe(this) {
            // Unlike in observeRoomData, both 0 and -1 open the OTA guide here.
            when (it?.responseType) {
                1 -> {
                    showLoading()
                }
                0, -1 -> {
                    hideLoading()
                    openOtaGuide(otaUpdateBean)
                }
            }
        }
    }

    private fun openOtaGuide(otaUpdateBean: GetOtaUpdateBean?) {
        OtaGuideActivity.start(this, otaUpdateBean, bluetoothBean, presetBean = presetBean, pairBean = pairBean)
        // These broadcasts are sent after the guide has started. Screens registered for the finish
        // actions, such as AddOtherTipsActivity, can therefore close, and the main screen is asked
        // to refresh.
        IntentConfig.sendBroadcast("action_finish_activity")
        IntentConfig.sendBroadcast("action_finish_activity_for_set_door_code")
        IntentConfig.sendBroadcast("action_finish_Guest_GuideActivity")
        IntentConfig.sendBroadcast("action_refresh_main_activity")
        finish()
    }
}
