/*
 * Closes out a hub firmware upgrade. Once the user confirms, it asks the server for the hub's live
 * status, stores the old and new versions locally and reports the new version back. For some hubs
 * it also sets a master code before handing the device to OtaUpdateHubViewModel. That view model's
 * done and error events both land in proceedAfterUpgrade, which chooses the next step from the
 * preset hub and the request code: the lock-connected screen, a door sensor or auto-lock prompt,
 * or simply closing. Any failed network step shows a toast, dismisses the loading dialog and stops
 * the chain.
 */
package com.pg.smartlocker.ui.activity.ota;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.common.DeviceManager;
import com.pg.smartlocker.common.firebase.ReportAnalytics;
import com.pg.smartlocker.data.api.network.BaseResponseBean;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.HubStatusBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.ErrorInfo;
import com.pg.smartlocker.data.bean.PairBean;
import com.pg.smartlocker.data.bean.PresetBean;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.activity.lock.ConnectLockSuccessActivity;
import com.pg.smartlocker.ui.activity.ota.viewmodel.OtaUpdateHubViewModel;
import com.pg.smartlocker.ui.base.BaseBindDoorSensorActivity;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.view.dialog.ConfirmDialog;
import com.pg.smartlocker.view.dialog.DoorSensorGuideDialog;

import kotlin.Lazy;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

public class HubOtaSuccessActivity extends BaseBindDoorSensorActivity {

    public TextView confirmButton;
    public ConfirmDialog confirmDialog;
    /**
     * 3 marks a mandatory upgrade and 1 triggers the post-upgrade hub checks. Any other value,
     * including the default 0 when the extra is absent, just closes the screen.
     */
    public int requestCode;
    public DoorSensorGuideDialog doorSensorDialog;
    public PairBean pairBean;
    public PresetBean presetHub;
    /**
     * Koin resolves the view model on the first getValue; the observers and syncHub all share this
     * one instance.
     */
    public final Lazy hubViewModel = KoinJavaComponent.inject(OtaUpdateHubViewModel.class);

    // Hub 升级后的版本高于此版本时需设置 Hub Mast Code
    private final static String HUB_VERSION = "4.4.04.22";

    /**
     * Packs the device, request code, preset hub and pair record under the keys readIntentExtras
     * reads back. Outside an Activity, the new-task flag is required to start it.
     */
    public static void start(Context context, BluetoothBean bluetoothBean, int requestCode, PresetBean presetHub, PairBean pairBean) {
        Intent intent = new Intent(context, HubOtaSuccessActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        intent.putExtra("extra_request", requestCode);
        intent.putExtra("extra_preset_hub", presetHub);
        intent.putExtra("extra_pair_bean", pairBean);

        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hub_ota_success;
    }

    @Override
    public void findViews(View view) {
        confirmButton = (TextView) findViewById(R.id.activity_hub_ota_success_confirm);
    }

    @Override
    public void initData(Context context) {
        super.initData(context);
        // Subscribes to the view model's events up front; those events are what move the screen on
        // after syncHub.
        observeViewModel();
        registerFinishReceiver("action_finish_activity");
        setStatusBarStyle(false, 2);
        setToolbarTitleRes(R.string.feature_updates);
        setClickListeners(this, confirmButton);
        readIntentExtras();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("extra_request")) {
                requestCode = intent.getIntExtra("extra_request", 0);
            }
            if (intent.hasExtra("extra_preset_hub")) {
                presetHub = intent.getParcelableExtra("extra_preset_hub");
            }
            if (intent.hasExtra("extra_pair_bean")) {
                pairBean = intent.getParcelableExtra("extra_pair_bean");
            }
        }
    }

    /**
     * Request code 3 routes straight to the lock-connected screen, the same as a preset hub.
     */
    private boolean isMandatoryRequest() {
        return requestCode == 3;
    }

    private void observeViewModel() {
        observeUnitResult();
        observeUpdateResult();
    }

    private void observeUpdateResult() {
        // An error from the view model is handled exactly like success: both events call
        // proceedAfterUpgrade.
        if (hubViewModel != null && hubViewModel.getValue() != null) {
            ((OtaUpdateHubViewModel) hubViewModel.getValue()).getErrorEvent().observe(this, this::onUpgradeInfo);
        }
    }

    /**
     * The error details are ignored, and the flow continues as if the sync had finished.
     */
    public final void onUpgradeInfo(ErrorInfo errorInfo) {
        proceedAfterUpgrade();
    }

    private void observeUnitResult() {
        if (hubViewModel != null && hubViewModel.getValue() != null) {
            ((OtaUpdateHubViewModel) hubViewModel.getValue()).getDoneEvent().observe(this, this::onUpgradeUnit);
        }
    }

    public final void onUpgradeUnit(Unit unit) {
        proceedAfterUpgrade();
    }

    /**
     * A preset hub or a mandatory request wins first. For example, requestCode 3 opens the
     * lock-connected screen even when presetHub is not a preset; requestCode 1 runs the hub
     * checks; 2 or 0 just finish.
     */
    public final void proceedAfterUpgrade() {
        if (PresetBean.isPreset(presetHub) || isMandatoryRequest()) {
            ConnectLockSuccessActivity.start(this, bluetoothBean);
            finish();
        } else if (requestCode == 1) {
            checkHubAfterUpgrade();
        } else
            finish();
    }

    /**
     * The door sensor guide takes priority over the auto-lock tip; it appears only for a device
     * that supports a door sensor but has no RF sensor bound.
     */
    private void checkHubAfterUpgrade() {
        if (bluetoothBean == null) {
            finish();
            return;
        }

        if (bluetoothBean.isSupportDoorSensor() && !bluetoothBean.isBindRFSensor()) {
            showDoorSensorGuide();
        } else {
            // The saved auto-lock value is parsed as an integer and compared with 30, so "45"
            // opens the tip dialog while "30" finishes at once.
            String autoLockValue = LockerConfig.getAutoLock(bluetoothBean.getUuid());
            int autoLock = Integer.parseInt(autoLockValue);
            if (autoLock > 30) {
                showAutoLockTipDialog();
            } else {
                finish();
            }
        }
    }

    private void showAutoLockTipDialog() {
        if (!isFinishing()) {
            // One dialog instance is reused across calls; dismissDialogs clears it on destroy.
            if (confirmDialog == null) {
                confirmDialog = new ConfirmDialog(this);
            }
            confirmDialog.setTitle(R.string.note);
            confirmDialog.setContent(R.string.auto_lock_time_tips);
            confirmDialog.setConfirmText(R.string.ok);
            confirmDialog.setOnConfirmListener(this::dismissAutoLockDialog);
            // Re-checks finishing and skips show when the dialog is already visible, so a repeated
            // call does not show it twice.
            if (!isFinishing()) {
                if (!confirmDialog.isShowing())
                    confirmDialog.show();
            }
        }
    }

    /**
     * Confirming the tip both closes the dialog and ends the screen.
     */
    public final void dismissAutoLockDialog() {
        confirmDialog.dismiss();
        finish();
    }

    public final void showDoorSensorGuide() {
        // Skips the guide when the activity is finishing or there is no device.
        if (!isFinishing() && bluetoothBean != null) {
            if (doorSensorDialog == null) {
                doorSensorDialog = new DoorSensorGuideDialog(this);
            }
            doorSensorDialog.setContent(R.string.connect_hub_success_tip_68);
            doorSensorDialog.setOnButtonClickListener(new DoorSensorGuideDialog.OnButtonClickListener() {
                @Override
                public void onCloseClick(View dialog) {
                    finish();
                }

                @Override
                public void onBindClick(View dialog) {
                    // Binding uses the preset hub and pair record from the intent, while close and
                    // skip both just end the screen.
                    startBindDoorSensor(presetHub, pairBean);
                }

                @Override
                public void onSkipClick(View dialog) {
                    finish();
                }
            });
            if (!isFinishing()) {
                if (!doorSensorDialog.isShowing())
                    doorSensorDialog.show();
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (R.id.activity_hub_ota_success_confirm == v.getId()) {
            // Confirm starts the server chain; nothing moves on until the view model reports back.
            queryHubStatus();
        }
    }

    private void queryHubStatus() {
        if (bluetoothBean != null) {
            // The loading dialog stays up across the status query and the version report;
            // updateHubVersion, setHubMastCode or an error branch dismisses it.
            showLoading(R.string.checking_updates, true);

            PGNetManager.getInstance().getStatus(LockerConfig.getUserEmail(), bluetoothBean.getHubId())
                    .subscribe(new BaseSubscriber<HubStatusBean>() {
                        @Override
                        public void onNext(HubStatusBean hubStatusBean) {
                            super.onNext(hubStatusBean);
                            LogUtils.logDebug("$logTag  升级OTA 升级成功开始查询新的Hub状态 $hubStatusBean");
                            if (hubStatusBean.isSucess()) {
                                ReportAnalytics.getInstance().hub_online(bluetoothBean);
                                // The order matters. The previous last version is first copied
                                // into the before-upgrade slot, then overwritten with the version
                                // the server just reported; swapping the two would record the new
                                // version in both.
                                LockerConfig.saveHubVersionBeforeUpgrade(bluetoothBean.getHubId(), LockerConfig.getHubLastVersion(bluetoothBean.getHubId()));
                                LockerConfig.saveHubLastVersion(bluetoothBean.getHubId(), hubStatusBean.getVer());
                                // Clears the pending-update notice for this device once the status
                                // is confirmed.
                                LockerConfig.setHubOtaUpdateNotify(bluetoothBean.getUuid(), false);
                                updateHubVersion(hubStatusBean.getVer());
                                // The broadcast goes out right after the version report is
                                // started, without waiting for its result.
                                IntentConfig.sendBroadcast("action_update_new_state_0509");
                            } else {
                                UIUtil.showErrorToast(hubStatusBean.getErrorInfo());
                                hideLoading();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            LogUtils.logDebug("$logTag  升级OTA 升级成功开始查询新的Hub状态  $intervalTime ms 重新查询 失败${e.message}");
                            UIUtil.showToast(R.string.code_error_hub_903);
                            hideLoading();
                        }
                    });
        } else {
            // Without a device there is nothing to query, so the screen closes.
            finish();
        }
    }

    public final void updateHubVersion(String ver) {
        // Captured once, so the callback and the master-code check work on the same device object
        // even if the field changes in the meantime.
        final BluetoothBean hub = bluetoothBean;
        if (hub == null)
            return;

        PGNetManager.getInstance().updateHubVersion(hub.getHubId(), ver).subscribe(new BaseSubscriber<BaseResponseBean>() {
            @Override
            public void onNext(BaseResponseBean baseResponseBean) {
                super.onNext(baseResponseBean);
                LogUtils.logDebug("更新hub version" + baseResponseBean);
                if (baseResponseBean.isSucess()) {
                    // The master-code check runs only after the server accepts the version; a
                    // rejected report ends with a toast and no sync.
                    if (shouldUpdateHubVersion(hub, ver)) {
                        setHubMastCode(hub);
                    } else {
                        pushBluetoothToViewModel();
                    }
                } else {
                    UIUtil.showErrorToast(baseResponseBean.getErrorInfo());
                }

                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtils.logDebug("更新hub version失败" + e.getMessage());
                UIUtil.showToast(R.string.code_error_hub_903);
                hideLoading();
            }


        });
    }

    /**
     * True only when checkPgh230Hub returns TRUE for the hub id (null counts as false) and
     * greaterHubVersion finds the new version above HUB_VERSION.
     */
    public final boolean shouldUpdateHubVersion(BluetoothBean bluetoothBean, String ver) {
        return bluetoothBean != null && Boolean.TRUE.equals(DeviceManager.INSTANCE.checkPgh230Hub(bluetoothBean.getHubId())) && bluetoothBean.greaterHubVersion(ver, HUB_VERSION);
    }

    public final void setHubMastCode(BluetoothBean bluetoothBean) {
        // The master code is set by device uuid, not hub id; on success the chain continues to the
        // view model sync.
        PGNetManager.getInstance().setMastCode(bluetoothBean.getUuid()).subscribe(new BaseSubscriber<BaseResponseBean>() {
            @Override
            public void onNext(BaseResponseBean baseResponseBean) {
                super.onNext(baseResponseBean);
                LogUtils.logDebug("设置hub mast code" + baseResponseBean);
                if (baseResponseBean.isSucess()) {
                    pushBluetoothToViewModel();
                } else {
                    UIUtil.showErrorToast(baseResponseBean.getErrorInfo());
                }

                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtils.logDebug("设置hub mast code失败" + e.getMessage());
                UIUtil.showToast(R.string.code_error_hub_903);
                hideLoading();
            }
        });
    }

    /**
     * Hands the device to the view model; the done or error event that follows drives
     * proceedAfterUpgrade.
     */
    private void pushBluetoothToViewModel() {
        if (hubViewModel != null && hubViewModel.getValue() != null) {
            ((OtaUpdateHubViewModel) hubViewModel.getValue()).syncHub(bluetoothBean);
        }
    }

    /**
     * Ends the screen whenever the base class calls onCompleted.
     */
    @Override
    public void onCompleted() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dialogs still showing are dismissed on destroy so their windows are not left attached;
        // the fields are nulled only in that case.
        dismissDialogs();
    }

    private void dismissDialogs() {
        if (doorSensorDialog != null && doorSensorDialog.isShowing()) {
            doorSensorDialog.dismiss();
            doorSensorDialog = null;
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }
}
