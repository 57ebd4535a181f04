/*
 * Lets the user pick one of three auto-lock options for a single lock and pushes the choice to the
 * lock over Bluetooth. The lock arrives as an intent extra. initData shows the saved
 * LockSetting2Bean and disables the rows for users without settings rights. A row click runs
 * querySettingsThenSend, which waits on QueryLockStatusHelper before building a LockSettings2Cmd
 * and sending it through CmdManager. The reply reaches onCmdReceived, which redraws the checkmarks
 * and, on success, uploads the lock's backup state; a failure redraws the checkmarks from the
 * locally saved settings.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.ExtendKt;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.AccountBackupResponse;
import com.pg.smartlocker.data.bean.BackupLockBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.LockSetting2Bean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.LockSettings2Cmd;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.QueryLockStatusHelper;
import com.pg.smartlocker.databinding.ActivityAutoLockTypeBinding;
import com.pg.smartlocker.ui.base.CoreActivity;
import com.pg.smartlocker.utils.UIUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutoLockTypeActivity extends CoreActivity {
    public RelativeLayout offLayout;
    public RelativeLayout keypadLayout;
    public RelativeLayout pgLayout;

    public ImageView offIcon;
    public ImageView keypadIcon;
    public ImageView pgIcon;

    //当前操作的锁
    public BluetoothBean bluetoothBean;

    /**
     * View binding created in onPrepareContent. findViews looks up the rows and icons from its
     * root, so the binding must exist before findViews runs.
     */
    public ActivityAutoLockTypeBinding binding;

    @Override
    public void onPrepareContent() {
        super.onPrepareContent();
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
        binding = ActivityAutoLockTypeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    public static void launch(final Context context, BluetoothBean bluetoothBean) {
        Intent intent = new Intent(context, AutoLockTypeActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The lock travels as a Serializable extra and is read back in initData under the same
        // key.
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        context.startActivity(intent);
    }

    @Override
    public void findViews(View root) {
        offLayout = (RelativeLayout) binding.getRoot().findViewById(R.id.activity_auto_lock_off_layout);
        keypadLayout = (RelativeLayout) binding.getRoot().findViewById(R.id.activity_auto_lock_keypad_layout);
        pgLayout = (RelativeLayout) binding.getRoot().findViewById(R.id.activity_auto_lock_pg_layout);

        offIcon = (ImageView) binding.getRoot().findViewById(R.id.activity_auto_lock_off_icon);
        keypadIcon = (ImageView) binding.getRoot().findViewById(R.id.activity_auto_lock_keypad_icon);
        pgIcon = (ImageView) binding.getRoot().findViewById(R.id.activity_auto_lock_pg_icon);

        setClickListeners(this, offLayout, keypadLayout, pgLayout);
    }

    @Override
    public void initData(Context context) {

        findToolbarViews();
        setToolbarTitleRes(R.string.select_toolbar_title);
        registerEventBus();

        // Without the extra, bluetoothBean stays null. No selection is drawn, and canEditSettings
        // returns false, so every row click does nothing.
        if (getIntent() != null && getIntent().hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
            bluetoothBean = (BluetoothBean) getIntent().getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH);
        }

        if (bluetoothBean != null) {
            LockSetting2Bean lockSetting2Bean = LockerConfig.getLockSetting2(bluetoothBean);
            refreshSelection(lockSetting2Bean);

            // onClick checks canEditSettings again, so disabling the rows is not the only guard
            // against edits.
            if (!canEditSettings()) {
                //非管理员不可编辑
                ExtendKt.setViewEnabled(offLayout, false);
                ExtendKt.setViewEnabled(keypadLayout, false);
                ExtendKt.setViewEnabled(pgLayout, false);
            }
        }

        // The wording of the pg row depends on the lock's isTickConfirmButton flag; a missing lock
        // gets the default texts.
        if (bluetoothBean != null && bluetoothBean.isTickConfirmButton()) {
            binding.pgTitle.setText(R.string.auto_lock_type_pg_title2);
            binding.pgNote.setText(R.string.auto_lock_type_pg_note2);
        } else {
            binding.pgTitle.setText(R.string.auto_lock_type_pg_title);
            binding.pgNote.setText(R.string.auto_lock_type_pg_note);
        }
    }

    @Override
    public void onClick(View view) {

        super.onClick(view);

        int id = view.getId();

        // Each row passes its own type code (off 16, keypad 14, pg 15) down unchanged to
        // getOtherSettingsHex.
        if (R.id.activity_auto_lock_off_layout == id) {

            if (canEditSettings()) {
                querySettingsThenSend(16, true);
            }

        } else if (R.id.activity_auto_lock_keypad_layout == id) {

            if (canEditSettings()) {
                querySettingsThenSend(14, true);
            }

        } else if (R.id.activity_auto_lock_pg_layout == id) {

            if (canEditSettings()) {
                querySettingsThenSend(15, true);
            }
        }
    }

    /**
     * Clears all three marks and then marks exactly one. autoType "01" marks the pg row, "10"
     * marks the off row, and any other value, for example "00", marks the keypad row. It also
     * closes the Bluetooth dialog, since both the reply path and the failure path of a command end
     * here.
     */
    public final void refreshSelection(LockSetting2Bean lockSetting2Bean) {
        String autoType = lockSetting2Bean.getAutoType();
        resetIcons();

        if (autoType.equalsIgnoreCase("01")) {

            pgIcon.setImageResource(R.drawable.ic_select);
        } else if (autoType.equalsIgnoreCase("10")) {
            offIcon.setImageResource(R.drawable.ic_select);
        } else {
            keypadIcon.setImageResource(R.drawable.ic_select);
        }
        dismissBleDialog();
    }

    /**
     * Static accessors that the CmdManager and network listeners below use to reach this
     * activity's lock and methods.
     */
    public static BluetoothBean getBluetoothBean(AutoLockTypeActivity activity) {
        return activity.bluetoothBean;
    }

    public static void handleCmdResponse(AutoLockTypeActivity activity, LockSettings2Cmd lockSettings2Cmd, byte[] bytes, int lockType, boolean isOpenSetting) {
        activity.onCmdReceived(lockSettings2Cmd, bytes, lockType, isOpenSetting);
    }

    public static void applyLockSetting(AutoLockTypeActivity activity, LockSetting2Bean lockSetting2Bean) {
        activity.refreshSelection(lockSetting2Bean);
    }

    /**
     * Parses the raw reply into lockSettings2Cmd. On success, the bean it decoded is shown and the
     * backup state is uploaded. Otherwise the marks are redrawn from the settings LockerConfig
     * holds for this lock, so the screen falls back to the saved choice.
     */
    public final void onCmdReceived(LockSettings2Cmd lockSettings2Cmd, byte[] bytes, int lockType, boolean isOpenSetting) {
        lockSettings2Cmd.receCmd(bytes);

        if (lockSettings2Cmd.isSucess()) {

            refreshSelection(lockSettings2Cmd.getBean());

            syncBackupStatus();
            return;
        }

        if (bluetoothBean != null) {
            refreshSelection(LockerConfig.getLockSetting2(bluetoothBean));
        }
    }

    /**
     * Editing is allowed for the host, or when the lock grants settings permission or an app
     * setting; with no lock it is always false.
     */
    public final boolean canEditSettings() {
        if (bluetoothBean == null) {
            return false;
        }

        return bluetoothBean.isHost()
                || bluetoothBean.isHasSettingsPermission()
                || bluetoothBean.hasAppSetting();
    }

    private void resetIcons() {
        offIcon.setImageResource(R.drawable.ic_unselect);
        keypadIcon.setImageResource(R.drawable.ic_unselect);
        pgIcon.setImageResource(R.drawable.ic_unselect);
    }

    /**
     * Forwards its second argument as isSetBluetoothName and always passes false as show.
     */
    public final void sendOtherSettings(int type, boolean show) {
        sendOtherSettingsCmd(type, show, false);
    }

    public final void sendOtherSettingsCmd(int type, boolean isSetBluetoothName, boolean show) {
        if (bluetoothBean == null) {
            return;
        }

        LockSettings2Cmd lockSettings2Cmd = new LockSettings2Cmd();
        lockSettings2Cmd.setBluetoothBean(bluetoothBean);

        String settingsHex;

        // The payload hex is built from the stored LockSetting2Bean for this lock together with
        // the chosen type.
        settingsHex = LockerConfig.getLockSetting2(bluetoothBean).getOtherSettingsHex(type, isSetBluetoothName);

        BleData bleData = lockSettings2Cmd.getData(bluetoothBean, settingsHex);

        // Sent through CmdManager with command code 303. The anonymous listener reaches back into
        // the activity only through the static helpers above.
        CmdManager.getInstance().sendCmd(bluetoothBean, bleData, 303, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException error, int cmd) {
                // On failure, the marks are redrawn from the settings stored under the lock's
                // UUID, and this also closes the Bluetooth dialog.
                if (getBluetoothBean(AutoLockTypeActivity.this) != null) {
                    LockSetting2Bean lockSetting2Bean1 = LockerConfig.getLockSetting2ByUuid(getBluetoothBean(AutoLockTypeActivity.this).getUuid());
                    applyLockSetting(AutoLockTypeActivity.this, lockSetting2Bean1);
                }
            }

            @Override
            public void onSuccess(byte[] value, int cmd, CmdArgs cmdArg) {
                handleCmdResponse(AutoLockTypeActivity.this, lockSettings2Cmd, value, type, show);
            }
        });
    }

    /**
     * Uploads the lock's backup record with updateDevice and stores whether the server response
     * reported success; an error records the lock as not backed up. Both outcomes close the
     * Bluetooth dialog.
     */
    public void syncBackupStatus() {
        if (bluetoothBean == null) {
            return;
        }

        PGNetManager.getInstance().updateDevice(BackupLockBean.getBackupLockBean(bluetoothBean)).subscribe(new BaseSubscriber<AccountBackupResponse>() {
            @Override
            public void onNext(AccountBackupResponse accountBackupResponse) {
                super.onNext(accountBackupResponse);
                getBluetoothBean(AutoLockTypeActivity.this).setIsBackups(accountBackupResponse.isSucess());

                dismissBleDialog();

            }

            @Override
            public void onCompleted() {
                super.onCompleted();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                getBluetoothBean(AutoLockTypeActivity.this).setIsBackups(false);

                dismissBleDialog();
            }
        });
    }

    /**
     * resetIcons runs before the checks, so it happens even when nothing is sent. A lock without
     * LockSetting2 support stops here without any message.
     */
    public final void querySettingsThenSend(int type, boolean show) {
        resetIcons();

        if (bluetoothBean == null) {
            return;
        }

        if (!bluetoothBean.isSupportLockSetting2()) {
            return;
        }

        // The send waits until checkLockStatus invokes the callback, so if that callback never
        // runs, no command goes out.
        QueryLockStatusHelper.getInstance().checkLockStatus(bluetoothBean, () -> sendOtherSettings(type, show));
    }

    /**
     * Any screen's query for this lock failed, also querySettingsThenSend's (the helper said
     * "Try again."): the marks it cleared are redrawn from the stored setting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockStatusQueryFailed(QueryLockStatusHelper.QueryFailedEvent event) {
        if (bluetoothBean != null && bluetoothBean.getUuid().equals(event.uuid)) {
            refreshSelection(LockerConfig.getLockSetting2(bluetoothBean));
        }
    }
}
