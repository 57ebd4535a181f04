/*
 * Second step of choosing the lock's admin password during lock setup: the user types the password
 * again; when it matches the one chosen on SetPwdActivity it is written to the lock
 * (SetHostPwdCmd). Once the lock accepts it, it is kept on the lock's record and backed up to the
 * account, then BaseSetPwdActivity.ACTION_PASSWORD_VERIFIED tells the password screen to go on to
 * the next setup step; this screen then closes.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.AccountBackupResponse;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.SetHostPwdCmd;
import com.pg.smartlocker.data.bean.BackupLockBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.MyLockerBean;
import com.pg.smartlocker.data.bean.PairBean;
import com.pg.smartlocker.data.bean.PresetBean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.cache.dao.MyLockerDao;
import com.pg.smartlocker.data.cache.dao.UserManager;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.provider.ProviderManager;
import com.pg.smartlocker.ui.base.BaseBluetoothActivity;
import com.pg.smartlocker.ui.base.BaseSetPwdActivity;
import com.pg.smartlocker.utils.UIUtil;
import com.quarinor.smartlock.pro.R;

/**
 * Both starters put the first entry into the intent; the lock write and the account backup then
 * run one after the other, and the connecting dialog stays up from the write until the backup
 * reply.
 */
public class VerifyPwdActivity extends BaseBluetoothActivity {

    private static final String EXTRA_PASSWORD = "extra_password";

    public EditText passwordEdit;
    /**
     * This is the first entry passed in by the starter; it is null when the extra is missing, and
     * then every confirmation is refused.
     */
    public String password;

    /**
     * This also puts request_code and presetBean into the intent; initData here reads only the
     * password extra.
     */
    public static void startWithRequestCode(Context context, BluetoothBean bluetoothBean, String password, int requestCode,
                                            PresetBean presetBean, PairBean pairBean) {
        Intent intent = createIntent(context, bluetoothBean, password, pairBean);
        intent.putExtra("request_code", requestCode);
        intent.putExtra("presetBean", presetBean);
        context.startActivity(intent);
    }

    public static void startWithPair(Context context, BluetoothBean bluetoothBean, String password, PairBean pairBean) {
        context.startActivity(createIntent(context, bluetoothBean, password, pairBean));
    }

    /**
     * Both starters use this; FLAG_ACTIVITY_NEW_TASK is needed when starting from a non-Activity
     * context.
     */
    private static Intent createIntent(Context context, BluetoothBean bluetoothBean, String password, PairBean pairBean) {
        Intent intent = new Intent(context, VerifyPwdActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        intent.putExtra(EXTRA_PASSWORD, password);
        intent.putExtra("pairBean", pairBean);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_verify_admin_pwd;
    }

    @Override
    public void findViews(View rootView) {
        setLightStatusBar();
        setToolbarTitleRes(R.string.verify_admin_pwd_title);
        passwordEdit = findViewById(R.id.et_confirm_admin_pwd);
        setClickListeners(this, findViewById(R.id.tv_ok));
    }

    @Override
    public void initData(Context context) {
        // Only the password is read back from the intent.
        password = getIntent().getStringExtra(EXTRA_PASSWORD);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_ok) {
            // The confirmation is compared untrimmed and case-sensitively, so a trailing space or
            // a changed letter means no match.
            String confirm = passwordEdit.getText().toString();
            if (password == null || !password.equals(confirm)) {
                UIUtil.showToast(R.string.match_password_tips);
                return;
            }
            writePassword();
        }
    }

    private void writePassword() {
        // Without a target lock nothing is sent and no dialog is shown.
        if (bluetoothBean == null) {
            return;
        }
        showConnectingDialog();
        // The same command object that builds the request also decodes the reply in the listener,
        // so it must be final.
        final SetHostPwdCmd cmd = new SetHostPwdCmd();
        BleData data = cmd.getData(bluetoothBean, password);
        // The reply arrives in onSuccess and a failed send arrives in onFailure; each path that
        // stops there dismisses the connecting dialog.
        CmdManager.getInstance().sendCmdWithMode(bluetoothBean, data, 2, true, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] reply, int from, CmdArgs args) {
                // A delivered reply can still be a refusal, so the decoded status decides what
                // happens next.
                cmd.receCmd(reply);
                if (cmd.isSucess()) {
                    // The password is set on the bean first, so the locker saved next holds the
                    // new password.
                    bluetoothBean.setLockPwd(password);
                    LockerManager.getInstance().saveLocker(bluetoothBean);
                    // The dialog stays up until backupPassword gets the server's reply.
                    backupPassword(UserManager.getInstance().toMyLockerBean(bluetoothBean));
                } else {
                    dismissBleDialog();
                    UIUtil.showToast(R.string.verify_admin_pwd_failed);
                }
            }

            @Override
            public void onFailure(CmdException exception, int from) {
                dismissBleDialog();
                UIUtil.showToast(R.string.verify_admin_pwd_failed);
            }
        });
    }

    /**
     * Backs the lock up with its new passcode, as SetOpenDoorPwdActivity.backupDoorPwd does, so a
     * phone that signs in to the account later can unlock it; the next step opens on the server's
     * reply, and a network error leaves the screen open.
     */
    private void backupPassword(final MyLockerBean bean) {
        // The backup is built from bluetoothBean, which already holds the new password.
        PGNetManager.getInstance().updateDevice(BackupLockBean.getBackupLockBean(bluetoothBean))
                .subscribe(new BaseSubscriber<AccountBackupResponse>() {
                    @Override
                    public void onNext(AccountBackupResponse response) {
                        super.onNext(response);
                        dismissBleDialog();
                        if (response.isSucess()) {
                            // The password is kept through ProviderManager only when the server
                            // accepts the backup.
                            ProviderManager.getInstance().savePassword(bean.getUuid(), bean.getPassword());
                        } else {
                            UIUtil.showTextToast(response.getErrorInfo());
                        }
                        // The local record notes whether the account backup worked, so a refused
                        // backup leaves the lock marked as not backed up.
                        bean.setIsBackups(response.isSucess());
                        MyLockerDao.getInstance().update(bean);
                        // This is sent for an accepted or a refused backup alike, so setup goes on
                        // in both cases.
                        IntentConfig.sendBroadcast(BaseSetPwdActivity.ACTION_PASSWORD_VERIFIED);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissBleDialog();
                        // The lock already holds the new password at this point; only the local
                        // record is marked as not backed up, and pressing OK again writes the
                        // password to the lock again.
                        bean.setIsBackups(false);
                        MyLockerDao.getInstance().update(bean);
                    }
                });
    }
}
