/*
 * Lets the user choose how a lock locks: automatically (type 1), manually (type 3) or after a
 * delay (type 2 with a time). Each choice first queries the lock's status through
 * QueryLockStatusHelper, then builds a SetLockTypeCmd and sends it through CmdManager. On a
 * successful reply, applyLockTypeResult updates the shared bluetoothBean, stores the settings in
 * LockerConfig, uploads the bean through PGNetManager and redraws the selection icons. A delay
 * choice goes through AutoLockDialog first; it may also show a confirmation dialog or hand off to
 * CustomAutoLockTimeActivity.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.ExtendKt;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.AccountBackupResponse;
import com.pg.smartlocker.data.bean.AutoLockBean;
import com.pg.smartlocker.data.bean.BackupLockBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.SetLockTypeCmd;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.QueryLockStatusHelper;
import com.pg.smartlocker.ui.activity.lock.CustomAutoLockTimeActivity;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;
import com.pg.smartlocker.view.AutoLockDialog;
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 锁设置
 */
public class LockSettingActivity extends BaseActivity {

    /**
     * Lock read from the launch intent; stays null if the extra is absent. After a successful
     * command its auto-lock time and backup flag are changed here and written back through
     * LockerManager.
     */
    private BluetoothBean bluetoothBean;
    private RelativeLayout autoLayout, manuallyLayout, delayLayout;//自动锁，手动锁，延时锁
    private ImageView autoIcon, manuallyIcon, delayIcon;//自动锁，手动锁，延时锁
    private TextView delayTimeText;//延时锁延时的时间
    /**
     * Both dialogs are created lazily on first use and then reused. AutoLockDialog gets its item
     * labels only at creation, so later calls just update its current value and listener.
     */
    private AutoLockDialog autoLockDialog;
    private ConfirmAndCancelDialog confirmDialog;

    private void parseIntent() {
        // Checking hasExtra first leaves bluetoothBean null rather than casting a missing extra.
        if (getIntent() != null && getIntent().hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
            bluetoothBean = (BluetoothBean) getIntent().getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH);
        }
    }

    public static void launch(Context context, BluetoothBean bluetoothBeanLocal) {
        Intent intent = new Intent(context, LockSettingActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBeanLocal);
        context.startActivity(intent);
    }

    @Override
    public void findViews(View view) {
        autoLayout = findViewById(R.id.activity_lock_setting_auto_layout);
        manuallyLayout = findViewById(R.id.activity_lock_setting_manually_layout);
        delayLayout = findViewById(R.id.activity_lock_setting_delay_layout);
        autoIcon = findViewById(R.id.activity_lock_setting_auto_icon);
        manuallyIcon = findViewById(R.id.activity_lock_setting_manually_icon);
        delayIcon = findViewById(R.id.activity_lock_setting_delay_icon);
        delayTimeText = findViewById(R.id.activity_lock_setting_delay_time);
        setClickListeners(this, autoIcon, manuallyIcon, delayIcon, autoLayout, manuallyLayout, delayLayout);
    }

    @Override
    public void initData(Context context) {
        findToolbarViews();
        setToolbarTitleRes(R.string.lock_setting_title);
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
        parseIntent();
        // Only a host may change the lock type, so for other users all three rows are disabled. A
        // null bean leaves them enabled.
        if (bluetoothBean != null && !bluetoothBean.isHost()) {
            ExtendKt.setViewEnabled(autoLayout, false);
            ExtendKt.setViewEnabled(manuallyLayout, false);
            ExtendKt.setViewEnabled(delayLayout, false);
        }
        refreshSettingIcons();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The auto and manual choices carry no delay, so 0 is passed as the time. Type 1 means
        // auto and type 3 means manual, matching the values applyLockTypeResult and
        // refreshSettingIcons check.
        if (R.id.activity_lock_setting_auto_icon == id || R.id.activity_lock_setting_auto_layout == id) {//自动锁
            checkLockStatusAndSet(1, 0);
        } else if (R.id.activity_lock_setting_manually_icon == id || R.id.activity_lock_setting_manually_layout == id) {//手动锁
            checkLockStatusAndSet(3, 0);
        } else if (R.id.activity_lock_setting_delay_icon == id || R.id.activity_lock_setting_delay_layout == id) {//延时锁
            // Passing true keeps the last entry of the time list in the picker; showAutoLockDialog
            // drops it otherwise.
            showAutoLockDialog(bluetoothBean.isSupportSwitch() || bluetoothBean.isSupportLockSetting2());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lock_setting;
    }

    private void refreshSettingIcons() {
        // Called at the end of every command and upload path, so it also closes any connecting
        // dialog still open.
        dismissBleDialog();
        if (bluetoothBean != null) {

            // The stored type, not the bean, decides which icon is marked. Any value other than 1,
            // 2 or 3 leaves all three unselected, and the delay text is only rewritten for type 2.
            int lockSettingType = LockerConfig.getLockSettingType(bluetoothBean.getUuid());

            resetSelectionIcons();

            if (lockSettingType == 1) {
                autoIcon.setImageResource(R.drawable.ic_select);
            } else if (lockSettingType == 3) {
                manuallyIcon.setImageResource(R.drawable.ic_select);
            } else if (lockSettingType == 2) {
                delayIcon.setImageResource(R.drawable.ic_select);
                delayTimeText.setText(LockerConfig.getAutoLockFormatTime(bluetoothBean));
            }
        }
    }

    /**
     * Uploads the current bean to the server and records the outcome in its backup flag, then
     * saves the bean locally and redraws.
     */
    public void syncBackupState() {
        if (bluetoothBean == null)
            return;
        PGNetManager.getInstance().updateDevice(BackupLockBean.getBackupLockBean(bluetoothBean))
                .subscribe(new BaseSubscriber<AccountBackupResponse>() {

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onNext(AccountBackupResponse response) {
                        super.onNext(response);
                        // A reply that reports failure shows its error text and marks the bean as
                        // not backed up.
                        if (!response.isSucess()) {
                            UIUtil.showToast(response.getErrorInfo());
                        }
                        bluetoothBean.setIsBackups(response.isSucess());
                        saveBluetoothBean(bluetoothBean);
                        refreshSettingIcons();
                        dismissBleDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A network error is treated like a failed reply: the bean is saved as not
                        // backed up.
                        bluetoothBean.setIsBackups(false);
                        saveBluetoothBean(bluetoothBean);
                        refreshSettingIcons();
                        dismissBleDialog();
                    }
                });
    }

    private void resetSelectionIcons() {
        autoIcon.setImageResource(R.drawable.ic_unselect);
        manuallyIcon.setImageResource(R.drawable.ic_unselect);
        delayIcon.setImageResource(R.drawable.ic_unselect);
    }

    /**
     * Parses the lock's reply with receCmd; only a successful reply changes any state. The bean's
     * auto-lock time uses markers for the non-delay types: type 1 stores -10, type 3 stores -11,
     * and type 2 with 60 stores 60.
     */
    private void applyLockTypeResult(SetLockTypeCmd setLockTypeCmd, byte[] value, int type, int decelerationTime) {
        setLockTypeCmd.receCmd(value);
        if (setLockTypeCmd.isSucess()) {
            if (type == 1) {
                bluetoothBean.setAutoLockTime(-10);//自动锁
            } else if (type == 3) {
                bluetoothBean.setAutoLockTime(-11);//手动锁
            } else {
                bluetoothBean.setAutoLockTime(decelerationTime);
            }

            // Type, history and auto-lock value are stored per lock UUID. For auto and manual,
            // decelerationTime is 0, so "0" is saved as the history and auto-lock value.
            LockerConfig.saveLockSettingType(bluetoothBean.getUuid(), type);
            LockerConfig.saveAutoLockHistory(bluetoothBean.getUuid(), decelerationTime + "");
            LockerConfig.saveAutoLock(bluetoothBean.getUuid(), decelerationTime + "");
            LockerConfig.setAutoLockStatus(bluetoothBean.getUuid(), true);
            // The upload's record is built from the values stored above; its reply arrives later.
            syncBackupState();
            // Logs the chosen time in seconds; auto and manual always log 0.
            AnalyticsManager.getInstance().logEvent("AutoClose", "Second", decelerationTime);

            dismissBleDialog();
            refreshSettingIcons();
        } else {
            UIUtil.showToast(R.string.set_failure);
            dismissBleDialog();
        }
    }

    /**
     * Shown when needsConfirmation holds. Confirming reopens the time picker so another time can
     * be chosen. Cancelling sends the originally chosen time as type 2.
     */
    private void showAutoLockTipDialog(String[] autoLockTimeArray, int which) {
        if (isFinishing()) {
            return;
        }

        if (confirmDialog == null) {
            confirmDialog = new ConfirmAndCancelDialog(this);
            confirmDialog.setTitle(R.string.note);
            confirmDialog.setCancelText(R.string.cancel);
            confirmDialog.setConfirmText(R.string.save);
            confirmDialog.setMessage(R.string.auto_lock_time_tips);
        }

        // The listener is replaced on every call so the closures use the current array and index,
        // even when the dialog is reused.
        confirmDialog.setOnClickListener(new ConfirmAndCancelDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                showAutoLockDialog(bluetoothBean.isSupportSwitch() || bluetoothBean.isSupportLockSetting2());
            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
                try {
                    // A non-numeric entry throws here and is swallowed, so nothing is sent.
                    int decelerationTime = Integer.parseInt(autoLockTimeArray[which]);
                    sendSetLockTypeCmd(decelerationTime, 2);
                } catch (Exception e) {
                }
            }
        });
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Builds picker labels from LockerConfig's list. When isShowSettings is false the last entry
     * is skipped, a time of "-1" becomes the custom label, and null or "0" entries are dropped.
     * For example, times 0, 10, 30, -1 with isShowSettings false give labels for 10 and 30 only.
     */
    private void showAutoLockDialog(boolean isShowSettings) {
        if (bluetoothBean == null) {
            return;
        }

        List<String> autoLockTimeList = new ArrayList<>();

        List<AutoLockBean> autoLockBeans = LockerConfig.getAutoLockTimeList(bluetoothBean);

        for (int i = 0; i < autoLockBeans.size(); i++) {
            if (!isShowSettings && i == autoLockBeans.size() - 1) {
                continue;
            }
            if (autoLockBeans.get(i) != null && autoLockBeans.get(i).getTime().equals("-1")) {
                autoLockTimeList.add(Util.getString(R.string.custom_auto_lock));
            } else if (autoLockBeans.get(i) != null && !autoLockBeans.get(i).getTime().equalsIgnoreCase("0")) {
                autoLockTimeList.add(autoLockBeans.get(i).getFormatTime());
            }
        }

        String[] autoLockTimeArray = autoLockTimeList.toArray(new String[0]);

        if (autoLockDialog == null) {
            autoLockDialog = new AutoLockDialog(this);
            autoLockDialog.setItems(autoLockTimeArray);
            autoLockDialog.setCancelText(R.string.cancel);
            autoLockDialog.setConfirmText(R.string.confirm);
        }

        // Preselects the lock's current time so the picker opens on it.
        String currentAutoLockTime = LockerConfig.getAutoLockFormatTime(bluetoothBean);
        autoLockDialog.setCurrentValue(currentAutoLockTime);
        autoLockDialog.setOnClickListener(new AutoLockDialog.OnClickListener() {
            @Override
            public void onItemSelected(int which, String value) {
                //查询锁状态成功之后再设置
                showConnectingDialog();
                // The chosen index is acted on only after the lock answers a status query. On
                // failure the user is asked to try again and nothing is sent.
                QueryLockStatusHelper.getInstance().queryLockStatus(bluetoothBean, new QueryLockStatusHelper.LockStatusCallBack() {
                    @Override
                    public void onFailure(CmdException exception) {
                        dismissBleDialog();
                        UIUtil.showToast(R.string.try_again);
                    }

                    @Override
                    public void onSuccess() {
                        dismissBleDialog();
                        // Here "which" indexes the displayed labels, but onAutoLockItemSelected
                        // resolves it against getAutoLockTimeOptions. The two lists must therefore
                        // keep the same order and length.
                        onAutoLockItemSelected(which);
                    }
                });

            }

            @Override
            public void onItemHighlighted(int which, String value) {
            }

            @Override
            public void onCancel() {
            }
        });

        // Skips showing a dialog on an activity that is finishing, and avoids showing it twice.
        if (!isFinishing() && !autoLockDialog.isShowing()) {
            autoLockDialog.show();
        }
    }

    /**
     * Only remote-control locks with a delay above 30 need confirmation. For example, 60 shows the
     * tip dialog, while 30, or any time on a lock without remote control, is sent directly.
     */
    private boolean needsConfirmation(int decelerationTime) {
        return bluetoothBean != null && bluetoothBean.isRemoteControl() && decelerationTime > 30;
    }

    private void onAutoLockItemSelected(int which) {
        if (bluetoothBean == null) {
            return;
        }

        String[] autoLockTimeArray = LockerConfig.getAutoLockTimeOptions(bluetoothBean);
        // An index outside the options array is ignored rather than throwing.
        if (which < 0 || which >= autoLockTimeArray.length) {
            return;
        }

        int decelerationTime = Integer.parseInt(autoLockTimeArray[which]);
        // -1 marks the custom entry: the custom-time screen takes over, and this screen closes
        // instead of sending a command.
        if (decelerationTime == -1) {
            if (isFinishing()) {
                return;
            }
            CustomAutoLockTimeActivity.LAUNCHER.launch(this, bluetoothBean);
            finish();
            return;
        }

        if (needsConfirmation(decelerationTime)) {
            showAutoLockTipDialog(autoLockTimeArray, which);
        } else {
            try {
                // Re-parses the same entry; any parse exception is swallowed and no command is
                // sent.
                sendSetLockTypeCmd(Integer.parseInt(autoLockTimeArray[which]), 2);
            } catch (Exception e) {

            }
        }
    }

    private void saveBluetoothBean(BluetoothBean bluetoothBeanLocal) {
        LockerManager.getInstance().update(bluetoothBeanLocal);
    }

    /**
     * Builds the command data from the bean, type and time, shows the connecting dialog, and sends
     * it with the argument 24. Success passes the raw reply to applyLockTypeResult. Failure shows
     * a toast and closes the dialog.
     */
    private void sendSetLockTypeCmd(int decelerationTime, final int type) {

        if (bluetoothBean == null)
            return;

        final SetLockTypeCmd setLockTypeCmd = new SetLockTypeCmd();
        BleData bleData = setLockTypeCmd.getData(bluetoothBean, type, decelerationTime);

        showConnectingDialog();
        CmdManager.getInstance().sendCmd(bluetoothBean, bleData, 24, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] value, int cmd, CmdArgs cmdArgs) {
                applyLockTypeResult(setLockTypeCmd, value, type, decelerationTime);
            }

            @Override
            public void onFailure(CmdException exception, int type) {
                UIUtil.showToast(R.string.set_failure);
                dismissBleDialog();
            }


        });
    }

    /**
     * Used for the auto and manual choices. It queries the lock's status first and sends the
     * set-type command only if that query succeeds.
     */
    private void checkLockStatusAndSet(int operateType, int decelerationTime) {
        showConnectingDialog();
        QueryLockStatusHelper.getInstance().queryLockStatus(bluetoothBean, new QueryLockStatusHelper.LockStatusCallBack() {
            @Override
            public void onFailure(CmdException exception) {
                dismissBleDialog();
                UIUtil.showToast(R.string.try_again);
            }

            @Override
            public void onSuccess() {
                dismissBleDialog();
                sendSetLockTypeCmd(decelerationTime, operateType);
            }
        });

    }

}
