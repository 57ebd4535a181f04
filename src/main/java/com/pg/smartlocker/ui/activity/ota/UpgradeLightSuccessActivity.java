/*
 * Waits for a light upgrade to take effect, then reads the new light version from the lock over
 * Bluetooth and reports the result in a dialog. 45 seconds after initData, a chain of 5-second
 * timers runs a status query with command code 23 and then a light-version query with code 37.
 * Each failed status query restarts the timer. After 30 attempts the failed dialog is shown
 * instead. Both dialogs end by broadcasting "action_finish_activity_ota", which closes this screen
 * and the rest of the OTA flow.
 */
package com.pg.smartlocker.ui.activity.ota;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.clj.fastble.BleManager;
import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.base.BaseBluetoothActivity;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.view.dialog.ConfirmDialog;

public class UpgradeLightSuccessActivity extends BaseBluetoothActivity {

    public AppCompatImageView waitingImage;
    public BluetoothBean mBluetoothBean;
    /**
     * Non-null only while a 5-second wait is running. cancelCountdown sets it back to null so the
     * next startCountdown can create a fresh timer.
     */
    public CountDownTimer mTimer;
    /**
     * One command object is created lazily and shared by both queries, so parsed results and the
     * time zone stay on one instance.
     */
    public QueryLockStatusCmd queryLockStatusCmd;

    // 记录获取最新版本号的次数
    public int count = 0;

    // True when onStop cancelled a running wait that onStart must start again.
    private boolean countdownPaused = false;

    private final Runnable startCountdownRunnable = this::startCountdown;

    // Dialog shown when the update succeeded
    public ConfirmDialog successDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_light_upgraded_success;
    }

    @Override
    public void findViews(View parentView) {
        waitingImage = parentView.findViewById(R.id.activity_upgraded_success_ota_waiting);
    }

    @Override
    public void initData(Context context) {
        super.initData(context);
        readBluetoothBeanFromIntent();
        registerFinishReceiver("action_finish_activity_ota");
        // The animated waiting image is loaded with Glide for the whole time the screen waits.
        Glide.with(this).load(R.drawable.ic_waiting).into(waitingImage);
        // The first check starts only after 45 seconds. This gives the lock time to restart after
        // the upgrade.
        PGApp.getHandler().postDelayed(startCountdownRunnable, 45 * 1000);
    }

    /**
     * Clicks on iv_back are ignored. Together with onKeyDown swallowing the Back key, the user can
     * only leave through a dialog.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.iv_back) {
            super.onClick(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarStyle(false, 1);
        findToolbarViews();
        setToolbarTitleRes(R.string.feature_updates);
        LogUtils.log(R.string.log_ota_success_wait);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onStart() {
        super.onStart();
        if (countdownPaused) {
            countdownPaused = false;
            // The cancelled wait already used an attempt; start it again without using another.
            count--;
            startCountdown();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here stops the current wait, so its onFinish and the query that follows it do
        // not run until onStart starts the wait again.
        if (mTimer != null) {
            countdownPaused = true;
        }
        cancelCountdown();
    }

    @Override
    public void onDestroy() {
        PGApp.getHandler().removeCallbacks(startCountdownRunnable);
        cancelCountdown();
        super.onDestroy();
    }

    private void finishFlow() {
        // Every receiver registered for this action finishes, including UpgradeLightActivity.
        IntentConfig.sendBroadcast("action_finish_activity_ota");
        finish();
    }

    /**
     * Each call uses one of 30 attempts. Calls 1 to 30 start a timer, and call 31 shows the failed
     * dialog. If a timer is already running, the call still uses up an attempt but starts no
     * second timer.
     */
    private void startCountdown() {
        if (count < 30) {
            count++;
            if (mTimer == null) {
                mTimer = new CountDownTimer(5000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        LogUtils.logDebug("millisUntilFinished:" + millisUntilFinished);
                    }

                    @Override
                    public void onFinish() {
                        LogUtils.logDebug("onFinish");
                        if (BleManager.getInstance().isConnected(mBluetoothBean.getMac())) {
                            BleManager.getInstance().disconnectAllDevice();
                        }
                        // The timer is cleared before the query, so a failed query can call
                        // startCountdown and get a new timer.
                        cancelCountdown();
                        queryLockStatusFallback();
                    }
                }.start();
            }
        } else {
            showUpdateFailedDialog();
        }
    }

    private void cancelCountdown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void readBluetoothBeanFromIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
            mBluetoothBean = (BluetoothBean) intent.getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH);
        }
    }

    /**
     * Sends command code 37 built from the Bluetooth bean. Only a parsed success saves the light
     * version under the lock's UUID and shows the success dialog.
     */
    private void queryLightVersion() {
        if (mBluetoothBean == null) return;
        if (queryLockStatusCmd == null) {
            queryLockStatusCmd = new QueryLockStatusCmd();
        }
        BleData queryData = queryLockStatusCmd.getData(mBluetoothBean);
        CmdManager.getInstance().sendCmd(mBluetoothBean, queryData,
                37, new CmdManager.CmdListener() {
                    @Override
                    public void onSuccess(byte[] data, int cmdCode, CmdArgs checkResult) {
                        queryLockStatusCmd.receCmd(data);
                        if (queryLockStatusCmd.isSucess()) {
                            LockerConfig.saveLightVersion(mBluetoothBean.getUuid(), queryLockStatusCmd.getLightVersion());
                            applyNewVersion(queryLockStatusCmd.getLightVersion());
                        } else {
                            startCountdown();
                        }
                    }

                    @Override
                    public void onFailure(CmdException e, int cmdCode) {
                        startCountdown();
                    }
                });
    }

    /**
     * Sets the time zone before the reply is parsed. If the command succeeds it moves on to the
     * version query. If it fails it starts another countdown attempt.
     */
    private void queryLockStatusFallback() {
        if (mBluetoothBean == null) return;

        if (queryLockStatusCmd == null) {
            queryLockStatusCmd = new QueryLockStatusCmd();
        }

        BleData queryData = queryLockStatusCmd.getData("000000", 1);
        queryLockStatusCmd.setTimeZone(mBluetoothBean.getTimeZone());

        CmdManager.getInstance().sendCmd(mBluetoothBean, queryData, 23, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] data, int cmdCode, CmdArgs checkResult) {

                queryLockStatusCmd.receCmd(data);

                queryLightVersion();
            }

            @Override
            public void onFailure(CmdException e, int cmdCode) {
                startCountdown();
            }
        });
    }


    /**
     * Dialog text is the success resource string with the version appended. The bean is updated in
     * memory, and the upgrade-notify flag for this lock's UUID is set to false.
     */
    public final void applyNewVersion(String version) {
        String dialogContentText = UIUtil.getString(R.string.ota_update_success_dialog_content);
        mBluetoothBean.setVersion(version);
        dialogContentText += version;
        LockerConfig.saveLightUpgradeNotify(mBluetoothBean.getUuid(), false);
        showUpdateSuccessDialog(dialogContentText);
    }



    /**
     * A new dialog is made on each call. Confirming it dismisses the dialog and closes the whole
     * OTA flow.
     */
    public final void showUpdateFailedDialog() {
        if (!isFinishing()) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this, 1);
            confirmDialog.setTitle(R.string.updated_fail);
            confirmDialog.setConfirmText(R.string.ok);
            confirmDialog.setOnConfirmListener(() -> onFailedDialogConfirm(confirmDialog));
            confirmDialog.setContentRes(R.string.updated_fail_content);
            if (!isFinishing() && !confirmDialog.isShowing()) {
                confirmDialog.show();
            }
        }
    }

    /**
     * The dialog is created once and reused. Title, listener and content are set again on every
     * call, and the isShowing check stops a second show.
     */
    public final void showUpdateSuccessDialog(String dialogContentText) {
        if (!isFinishing()) {
            if (successDialog == null) {
                successDialog = new ConfirmDialog(this, 1);
            }
            successDialog.setTitle(R.string.updated);
            successDialog.setConfirmText(R.string.ok);
            successDialog.setOnConfirmListener(this::onSuccessDialogConfirm);
            successDialog.setContent(dialogContentText);
            if (!isFinishing() && !successDialog.isShowing()) {
                successDialog.show();
            }
        }
    }

    public final void onFailedDialogConfirm(ConfirmDialog dialog) {
        dialog.dismiss();
        finishFlow();
    }

    public final void onSuccessDialogConfirm() {
        successDialog.dismiss();
        finishFlow();
    }


    public static void launch(Context context, BluetoothBean bluetoothBean) {
        Intent intent = new Intent(context, UpgradeLightSuccessActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        context.startActivity(intent);
    }
}
