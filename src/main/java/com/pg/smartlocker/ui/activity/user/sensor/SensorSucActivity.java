/*
 * Shows the success screen after a fingerprint or RFID sensor has been added to a lock, and lets
 * the user finish or add another. The launch extras fill the sensor, the consent flag and the user
 * info, and the lock comes from the inherited bluetoothBean. The new sensor is saved to the local
 * cache and its name is then uploaded, either at once or after the user confirms. Both buttons
 * first query the lock status and send a stop-sensor command. After that they either close the add
 * flow with broadcasts, or restart enrollment through the simple-attendance path, the sensor limit
 * check and a start-sensor command.
 */
package com.pg.smartlocker.ui.activity.user.sensor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.api.network.BaseResponseBean;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.request.UserAccount;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.SensorBean;
import com.pg.smartlocker.data.bean.UserInfoBean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.StartSensorCmd;
import com.pg.smartlocker.data.ble.cmd.StopSensorCmd;
import com.pg.smartlocker.data.cache.dao.SensorDao;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.QueryLockStatusHelper;
import com.pg.smartlocker.ui.base.BaseBluetoothActivity;
import com.pg.smartlocker.utils.RfIdUtil;
import com.pg.smartlocker.utils.SensorUtil;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.view.ViewClick;
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog;

import java.util.ArrayList;
import java.util.List;

public class SensorSucActivity extends BaseBluetoothActivity implements ViewClick.OnClickListener {

    public TextView okView;
    public TextView noteView;
    public TextView noteContentView;
    public TextView addAnotherView;
    /**
     * Stays 0 when no sensor extra arrives. Most branches test for 1 and treat every other value
     * as RFID, while the screen texts and navigation test 1 and 2 explicitly.
     */
    public int sensorType;// 1: 指纹  2：RFID
    public SensorBean sensorBean;
    public ConfirmAndCancelDialog confirmDialog;
    /**
     * When true, the sensor name is uploaded without asking. When false, a confirmation dialog
     * decides whether it is uploaded.
     */
    public boolean checked = true;
    public UserInfoBean userInfo;

    /**
     * Each field is overwritten only if its key is present, so missing extras keep the defaults: a
     * null sensor, sensorType 0, checked true and a null userInfo.
     */
    private void parseBluetoothBean() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("sensor")) {
                sensorBean = (SensorBean) intent.getSerializableExtra("sensor");
                if (sensorBean != null) sensorType = sensorBean.getSensorType();
            }
            if(intent.hasExtra("checked")){
                checked = intent.getBooleanExtra("checked",true);
            }
            //判断是否带用户信息
            if (intent.hasExtra("extraUserInfo")) {
                userInfo = intent.getParcelableExtra("extraUserInfo");
            }
        }

    }

    /**
     * The extra keys written here must match the ones read back in parseBluetoothBean.
     */
    public static void launch(Activity activity, SensorBean sensor, BluetoothBean bluetoothBean, boolean checked, UserInfoBean userInfo) {
        Intent intent = new Intent(activity, SensorSucActivity.class);
        intent.putExtra("sensor", sensor);
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        intent.putExtra("checked", checked);
        intent.putExtra("extraUserInfo", userInfo);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sensor_suc;
    }

    @Override
    public void findViews(View view) {
        noteView = view.findViewById(R.id.tv_note);
        noteContentView = view.findViewById(R.id.tv_note_content);
        okView = view.findViewById(R.id.sensor_ok);
        addAnotherView = view.findViewById(R.id.tv_add_another_one);

        ViewClick.bind(this, okView);
        ViewClick.bind(this, addAnotherView);
    }

    /**
     * 判断是否已经达到传感器数量限制
     */
    private boolean checkSensorLimit() {
        // Returns false when there is no lock or no cached list, so enrollment is allowed to go
        // ahead. Fingerprints have a fixed cap: with 99 cached entries the limit counts as
        // reached, with 98 it does not. RFID decides through RfIdUtil, which also gets the lock.
        if (bluetoothBean != null) {
            //判断有没有超过限制数量
            List<SensorBean> list = SensorDao.getInstance().getSensors(bluetoothBean.getUuid(), sensorType);
            if (list != null) {
                if (sensorType != 1) {
                    return RfIdUtil.INSTANCE.isLimitReached(list, bluetoothBean);
                } else {
                    return list.size() >= 99;
                }
            }
        }

        return false;
    }

    private void sendRemoteModeAnalytics() {
        // Logged only for locks in remote-control mode.
        if (bluetoothBean != null && bluetoothBean.isRemoteControl()) {
            AnalyticsManager.getInstance().logEvent("auto_switch_ble_mode", "Success", "Y");
        }
    }

    @Override
    public void loadIntentData(Context mContext) {
        super.loadIntentData(mContext);
        // The extras must be parsed before the branches below. Otherwise sensorType is still 0,
        // neither text branch matches, and the sensor would not be saved.
        parseBluetoothBean();

        initData(mContext);
        noteView.setText(UIUtil.getString(R.string.added));
        if (sensorType == 1) {
            setTitleText(UIUtil.getString(R.string.finpring_title));
            noteContentView.setText(UIUtil.getString(R.string.added_finger));
            addAnotherView.setText(UIUtil.getString(R.string.add_another_finger));
        } else if (sensorType == 2) {
            setTitleText(UIUtil.getString(R.string.rfiding_title));
            noteContentView.setText(UIUtil.getString(R.string.added_rfid));
            addAnotherView.setText(UIUtil.getString(R.string.add_another_rfid));
        }
        if (sensorBean != null) {
            // Binds the new sensor record to this lock's uuid before it is cached.
            sensorBean.setUuid(bluetoothBean.getUuid());
            //新增传感器成功，上传用户昵称到云端
            UserAccount userAccount = buildUserAccount(sensorBean);
            //先更新本地缓存
            boolean isSuc = SensorDao.getInstance().saveSensor(sensorBean, userAccount);
            // The upload or the consent dialog runs only when the local save succeeded, so a
            // failed save never sends the name to the cloud.
            if (isSuc) {
                handleUserNames(wrapAccountInList(userAccount));
            }
        }
        sendRemoteModeAnalytics();
    }

    /**
     * Tells other screens to refresh their list; any type other than 1 refreshes the RFID list.
     */
    public final void sendUpdateBroadcast() {
        if (sensorType == 1) {
            IntentConfig.sendBroadcast("com.pg.smartlocker.update_finger_print");
        } else {
            IntentConfig.sendBroadcast("com.pg.smartlocker.update_rfid");
        }
    }

    /**
     * Maps the sensor to an account record. The sensor id becomes pid, the type becomes "F" for
     * fingerprint or "R" otherwise, and the name goes in first name with an empty last name.
     */
    public final UserAccount buildUserAccount(SensorBean sensorBean) {
        UserAccount userAccount = new UserAccount();
        userAccount.setPid(sensorBean.getSensorId());
        if (sensorType == 1) {
            userAccount.setDuType("F");
        } else {
            userAccount.setDuType("R");

        }
        userAccount.setFirstName(sensorBean.getSensorName()); //指纹名称目前只有一个，不区分First name和last name，此处有字段冗余
        userAccount.setLastName("");
        userAccount.setUuid(bluetoothBean.getUuid());
        return userAccount;
    }

    /**
     * The upload API takes a list, so the single account is wrapped in a new one-element list.
     */
    public final List<UserAccount> wrapAccountInList(UserAccount userAccount) {
        List<UserAccount> list = new ArrayList<>();
        list.add(userAccount);
        return list;
    }

    public final void handleUserNames(final List<UserAccount> userAccounts) {
        if (checked) {
            uploadUserNames(userAccounts);
        } else {
            showUploadConfirmDialog(userAccounts);
        }
    }

    /**
     * 上传用户昵称
     * 包括指纹和rfid
     */
    public void uploadUserNames(List<UserAccount> accounts) {
        // Without a lock nothing is sent. The upload result is only logged, both the server's
        // error info and thrown errors, and the user is never told.
        if (bluetoothBean == null) return;
        PGNetManager.getInstance().backupUserName(bluetoothBean.getUuid(), accounts, null)
                .subscribe(new BaseSubscriber<BaseResponseBean>() {
                    @Override
                    public void onNext(BaseResponseBean baseResponseBean) {
                        super.onNext(baseResponseBean);
                        if(baseResponseBean.isSucess()){
                            LogUtils.logDebug(R.string.logger_upload_user_name_success);
                        }else{
                            LogUtils.logDebug(R.string.logger_upload_user_name_fail,baseResponseBean.getErrorInfo());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        LogUtils.logDebug(R.string.logger_upload_user_name_fail,e.getMessage());
                    }
                });
    }

    /**
     * 显示确认弹框
     */
    public final void showUploadConfirmDialog(final List<UserAccount> accounts) {
        // The dialog is built once and reused. Its listener keeps the accounts list from the first
        // call, so later calls show the same dialog with those original accounts. Cancel does
        // nothing, which leaves the name only in the local cache.
        if (confirmDialog == null && !isFinishing()) {
            confirmDialog = new ConfirmAndCancelDialog(this);
            confirmDialog.setTitle(R.string.note);
            confirmDialog.setContent(R.string.agree_upload_name);
            confirmDialog.setConfirmText(R.string.ok);
            confirmDialog.setListener(new ConfirmAndCancelDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    uploadUserNames(accounts);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // If the activity was already finishing, creation was skipped. This check then
        // short-circuits on isFinishing before it touches the still-null dialog, and it also
        // avoids showing the dialog twice.
        if (!isFinishing() && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving with back sends the same refresh and close-flow broadcasts as OK, but sets no
        // RESULT_OK and sends no stop-sensor command.
        sendUpdateBroadcast();
        IntentConfig.sendBroadcast("action_finish_activity_for_add");
    }

    @Override
    public void onClick(View view) {
        // Type 1 means add another sensor and type 0 means confirm and leave; both go through the
        // same lock query and stop command.
        switch (view.getId()) {
            case R.id.tv_add_another_one://点击再添加一个
                queryLockStatusAndProceed(1);

                break;
            case R.id.sensor_ok://点击确定
                LogUtils.logDebug("SensorSucActivity 点击了 確定");
                queryLockStatusAndProceed(0);
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
        initViews(this);
        setTitleText(UIUtil.getString(R.string.success));
    }


    public final void queryLockStatusAndProceed(final int type) {
        // Returns without showing progress when there is no lock, or when a lock without a MAC is
        // not a camera lock.
        if (bluetoothBean == null) return;
        if (bluetoothBean.isMacNull() && !bluetoothBean.isCameraLock()) return;
        // The progress indicator stays up until a result arrives. The failure callbacks here hide
        // it, show a toast and log the error.
        showLoading(R.string.loading, false);
        QueryLockStatusHelper.getInstance().queryLockStatus(bluetoothBean, new QueryLockStatusHelper.LockStatusCallBack() {
            @Override
            public void onFailure(CmdException e) {
                hideLoading();
                UIUtil.showToast(R.string.try_again);
                LogUtils.logDebug(e.toString());
            }

            @Override
            public void onSuccess() {
                // Checked again because the lock may have been cleared while the status query was
                // running.
                if (bluetoothBean == null) {
                    hideLoading();
                    return;
                }

                final StopSensorCmd cmd = new StopSensorCmd();
                // The sensor type is sent as text, for example "1" for a fingerprint. The fourth
                // argument to sendCmd is true only when the lock is not in camera mode.
                BleData bleData = cmd.getData(bluetoothBean, String.valueOf(sensorType));
                CmdManager.getInstance().sendCmd(bluetoothBean, bleData, 28, !bluetoothBean.isCameraMode(), new CmdManager.CmdListener() {
                    @Override
                    public void onSuccess(byte[] recePackage, int boxVersion, CmdArgs cmdArgs) {
                        cmd.receCmd(recePackage);
                        // Only a successful stop reply moves on; any other reply only hides the
                        // progress.
                        if (cmd.isSucess()) {
                            if (type == 0) {
                                // For OK, the caller gets RESULT_OK, the other add screens are
                                // told to close, and this screen finishes.
                                setResult(RESULT_OK);
                                sendUpdateBroadcast();
                                IntentConfig.sendBroadcast("action_finish_activity_for_add");
                                hideLoading();
                                finish();
                            } else if (type == 1) {
                                //简单模式的考勤盒子
                                if (bluetoothBean.isSimpleAttendance()) {
                                    String simpleHandleId = String.valueOf(SensorUtil.INSTANCE.nextSensorIndex(bluetoothBean.getUuid(), 2));
                                    userInfo = new UserInfoBean(simpleHandleId, "", "");
                                    enrollSensorWithUser();
                                } else if (!checkSensorLimit()) {
                                    startSensorCmd();
                                } else {
                                    hideLoading();
                                    sendUpdateBroadcast();
                                    IntentConfig.sendBroadcast("action_finish_activity_for_another_sensor");
                                    if (sensorType == 1) {
                                        UIUtil.showToast(R.string.finger_print_full);
                                    }
                                }
                            }
                        } else {
                            hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(CmdException e, int state) {
                        hideLoading();
                        UIUtil.showToast(R.string.try_again);
                        LogUtils.logDebug(e.toString());
                    }
                });

            }
        });
    }

    /**
     * 发送传感器录入指令
     */
    private void startSensorCmd() {
        // Same guards as queryLockStatusAndProceed, so the start command is never sent without a
        // usable lock.
        if (bluetoothBean == null) return;
        if (bluetoothBean.isMacNull() && !bluetoothBean.isCameraLock()) return;
        final StartSensorCmd cmd = new StartSensorCmd();
        BleData bleData = cmd.getData(bluetoothBean, String.valueOf(sensorType));

        CmdManager.getInstance().sendCmd(bluetoothBean, bleData, 25, !bluetoothBean.isCameraMode(), new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] recePackage, int boxVersion, CmdArgs cmdArgs) {
                // A reply that arrives while the activity is already finishing is ignored
                // completely.
                if (isFinishing()) return;
                // These broadcasts go out before the reply is parsed, so the other add screens
                // close whether or not the start succeeded.
                sendUpdateBroadcast();
                IntentConfig.sendBroadcast("action_finish_activity_for_another_sensor");
                cmd.receCmd(recePackage);
                hideLoading();
                // On success the next enrollment screen opens for the sensor type and gets
                // userInfo; on failure the lock's error text is shown. Either way this screen then
                // finishes.
                if (cmd.isSucess()) {
                    cmd.setShowErrorInfo(false);
                    if (sensorType == 1) {
                        EnrollSensorActivity.Companion.start(SensorSucActivity.this, bluetoothBean, sensorType, userInfo);
                    } else if (sensorType == 2) {
                        RfidActivity.start(SensorSucActivity.this, sensorType, bluetoothBean, userInfo);
                    }
                } else {
                    UIUtil.showToastText(cmd.getErrorInfo());
                }
                finish();
            }

            @Override
            public void onFailure(CmdException e, int state) {
                // A failed send also closes this screen, after showing the error and hiding the
                // progress.
                UIUtil.showToastText(e.getErrorMessage());
                hideLoading();
                finish();
            }
        });
    }

    /**
     * Used by the simple-attendance path in place of startSensorCmd. onFinish hides the progress,
     * success opens the matching enrollment screen and closes this one like the start-command
     * path, and an offline lock shows the offline dialog.
     */
    public final void enrollSensorWithUser() {
        SensorUtil.INSTANCE.addSensor(bluetoothBean, userInfo, sensorType, new SensorUtil.Callback() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onSuccess() {
                sendUpdateBroadcast();
                IntentConfig.sendBroadcast("action_finish_activity_for_another_sensor");
                if (sensorType == 1) {
                    EnrollSensorActivity.Companion.start(
                            SensorSucActivity.this, bluetoothBean, sensorType,
                            userInfo);
                } else if (sensorType == 2) {
                    RfidActivity.start(SensorSucActivity.this, sensorType, bluetoothBean, userInfo);
                }
                finish();
            }

            @Override
            public void onLockOffline() {
                showLockOfflineDialog();
            }
        });
    }

    /** SensorUtil could not connect to the lock: asks for Bluetooth on and the phone near the lock. */
    private void showLockOfflineDialog() {
        UIUtil.showHintDialog(R.string.connect_fail, R.string.connect_failed_dialog_title);
    }
}
