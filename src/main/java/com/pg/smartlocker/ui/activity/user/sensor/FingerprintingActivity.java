/*
 * Runs the screen shown while a Bluetooth lock enrolls a sensor of the type given in the launch
 * intent; the default name text is the fingerprint permission string. Tapping the ok note sends a
 * sensor query. A reply whose result code is "0A15" becomes a SensorBean through SensorDao and is
 * given the typed or a default name. If the lock accepts sensor names, the name is sent first;
 * either path then opens SensorSucActivity. The end note, the back key and the back icon instead
 * send a stop command, and the activity finishes on a successful stop or on a finish broadcast.
 * The inherited bluetoothBean, sensorType and progressBar are shared by every command path.
 */
package com.pg.smartlocker.ui.activity.user.sensor;

import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.utils.HexUtil;
import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.SensorBean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.QuerySensorCmd;
import com.pg.smartlocker.data.ble.cmd.SetSensorNameCmd;
import com.pg.smartlocker.data.ble.cmd.StopSensorCmd;
import com.pg.smartlocker.data.cache.dao.SensorDao;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.QueryLockStatusHelper;
import com.pg.smartlocker.ui.base.BaseBluetoothActivity;
import com.pg.smartlocker.utils.DataUtils;
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.keyboard.ViewUtils;
import com.pg.smartlocker.ui.fragment.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

/**
 * 真实指纹录入加载页
 */
public class FingerprintingActivity extends BaseBluetoothActivity implements View.OnTouchListener {

    /**
     * Stays 0 unless the launch intent carries "sensor_type"; every command sends it as a decimal
     * string, so 1 becomes "1".
     */
    public int sensorType;
    public TextView noteEndText;
    public CheckBox acceptCheckBox;
    public EditText nameInput;
    public ProgressBar progressBar;
    public ScrollView scrollView;

    public CountDownTimer countDownTimer;
    public boolean isSensorBusy = false;
    /**
     * close() dismisses this dialog but keeps the reference; only dismissLoadingDialog() sets it
     * back to null.
     */
    public LoadingDialog loadingDialog;
    /**
     * Non-null exactly while registered, which lets register and unregister each run only once.
     */
    public FinishReceiver finishReceiver;



    /**
     * The receiver is registered here and unregistered in onDestroy, so finish broadcasts are
     * heard for the activity's whole life.
     */
    @Override
    public void onAttachContext(Context actContext) {
        super.onAttachContext(actContext);
        registerFinishReceiver();
        parseBluetoothBean();
    }

    /**
     * Only the sensor type is read from the intent, despite the method name.
     */
    private void parseBluetoothBean() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra, sensorType keeps its earlier value, which is 0 on first use.
            if (intent.hasExtra("sensor_type"))
                sensorType = intent.getIntExtra("sensor_type", 0);
        }
    }

    /**
     * Holds the activity through a WeakReference, so keeping this callback does not keep the
     * activity reachable; onConnected queries only while the activity still exists.
     */
    public static class CheckLockStatusCallBack implements QueryLockStatusHelper.ConnectCallBack {
        public WeakReference activityRef;

        /**
         * Returns null once the referenced activity has been cleared.
         */
        public final FingerprintingActivity getActivity() {
            if (activityRef.get() != null) {
                return (FingerprintingActivity) activityRef.get();
            }
            return null;
        }
        @Override
        public void onConnected() {
            FingerprintingActivity fingerprintingActivity = getActivity();
            if (fingerprintingActivity != null) {
                fingerprintingActivity.querySensor();
            }
        }
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_sensor;
    }

    @Override
    public void findViews(View decorView) {
        noteEndText = decorView.findViewById(R.id.tv_note_end);
        View noteOkText = decorView.findViewById(R.id.tv_note_ok);
        acceptCheckBox = findViewById(R.id.cb_accept);
        nameInput = decorView.findViewById(R.id.et_name);
        scrollView = findViewById(R.id.scroll_view);

        progressBar = (ProgressBar) decorView.findViewById(R.id.progressBar_loading);
        nameInput.setFilters(TextViewUtils.getInputFilters(nameInput));

        // Both notes go to onClick; noteOkText stays local because nothing else touches it.
        setClickListeners(this, noteEndText, noteOkText);
        // Lets onTouch react whenever the name field is touched.
        nameInput.setOnTouchListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
        setBackClickListener();
        setTitleText(UIUtil.getString(R.string.finpring_title));
    }

    /**
     * Does nothing unless bluetoothBean exists and either has a MAC or is a camera lock;
     * stopSensor uses the same guard.
     */
    private void querySensor() {
        if (bluetoothBean != null && (!bluetoothBean.isMacNull() || bluetoothBean.isCameraLock())) {

            final QuerySensorCmd querySensorCmd = new QuerySensorCmd();
            final BleData data = querySensorCmd.getData(bluetoothBean, String.valueOf(sensorType));
            CmdManager.getInstance().sendQueryCmd(bluetoothBean, null, data, 2, 26,true, new CmdManager.CmdListener() {
                @Override
                public void onSuccess(byte[] result, int id, CmdArgs args) {
                    // The progress bar is hidden on any reply, before the result code is checked.
                    UIUtil.setVisibility(View.GONE, progressBar);
                    LogUtils.i("pg_ble", "接受设备发过来查询指令数据:" + HexUtil.formatHexString(result, true).replaceAll(" ", ""));
                    // Spaces are removed so that getResultCode can cut the code at fixed
                    // positions.
                    String strData = DataUtils.bytesToHex(result);
                    strData = strData.replaceAll(" ", "");
                    String resultCode = getResultCode(strData);
                    // Only "0A15" is handled; any other code, or a short reply, does nothing
                    // beyond hiding the progress bar.
                    switch (resultCode == null ? "" : resultCode) {
                        case "0A15":
                            // Parses the reply into querySensorCmd, which is then passed to
                            // SensorDao.
                            querySensorCmd.receCmd(result);
                            final SensorBean sensorBean = SensorDao.getInstance().saveSensor(querySensorCmd, sensorType, bluetoothBean.getUuid());
                            // A null bean counts as a failed enrollment and shows entry_fail_note.
                            if (sensorBean != null) {
                                dismissLoadingDialog();
                                final String name = nameInput.getText().toString();
                                // An empty name field gives the default name: the
                                // permission_fingerprint text followed by the sensor id, so id "3"
                                // ends in "3".
                                if (TextUtils.isEmpty(name)) {
                                    sensorBean.setSensorName(UIUtil.getString(R.string.permission_fingerprint) + sensorBean.getSensorId());
                                } else {
                                    sensorBean.setSensorName(name);
                                }
                                // && binds tighter than ||, so a name is sent either for a host
                                // lock that supports names or for a long-term lock that supports
                                // long-term sensor names.
                                if (bluetoothBean.isSupportUseName() && bluetoothBean.isHost()
                                        || bluetoothBean.isLongTerm() &&
                                        bluetoothBean.isSupportLongTermSetSensorName()) {
                                    LogUtils.logDebug("指纹录入成功 开始设置指纹名字");
                                    checkLockThenSetSensorName(sensorBean);
                                } else {
                                    // Without name support the success screen opens at once, with
                                    // the checkbox state; finish() drops this screen from the back
                                    // stack.
                                    SensorSucActivity.launch(FingerprintingActivity.this, sensorBean, bluetoothBean, acceptCheckBox.isChecked(),null);
                                    LogUtils.logDebug("指纹录入成功 跳到SensorSucActivity");
                                    finish();
                                }
                            } else {
                                UIUtil.showToast(R.string.entry_fail_note);
                            }
                            break;
                    }
                }

                @Override
                public void onFailure(CmdException e, int id) {
                    UIUtil.setVisibility(View.GONE, progressBar);
                    UIUtil.showToast(R.string.try_again);
                }

            }, (isSuc, device, gatt, errId) -> onQuerySensorConnectState(isSuc, device, gatt, errId), null);
        }
    }

    /**
     * Returns characters 12 to 15 of the space-free string, or null if it is shorter than 16; for
     * "AABBCCDDEEFF0A15" the result is "0A15".
     */
    public String getResultCode(String strData) {
        String resultCode = null;
        if (strData != null && strData.length() >= 16) {
            resultCode = strData.substring(12, 16);
        }
        return resultCode;
    }

    /**
     * Ignores every argument, including isSuc, and only hides the progress bar.
     */
    public final void onQuerySensorConnectState(boolean isSuc, BleDevice bleDevice, BluetoothGatt gatt, int errId) {
        UIUtil.setVisibility(View.GONE, progressBar);
    }

    /**
     * A null bean is ignored; otherwise setSensorName is handed to QueryLockStatusHelper as the
     * callback.
     */
    public final void checkLockThenSetSensorName(SensorBean sensorBean) {
        if (sensorBean != null) {
            QueryLockStatusHelper.getInstance().queryLockStatus(bluetoothBean, () -> setSensorName(sensorBean));
        }
    }

    /**
     * Sends the sensor id and chosen name for sensorType. Only a reply that parses as a success
     * opens SensorSucActivity and finishes; an unsuccessful reply leaves the screen as it is.
     */
    public final void setSensorName(SensorBean sensorBean) {
        if (bluetoothBean == null) {
            return;
        }
        final SetSensorNameCmd cmd = new SetSensorNameCmd();
        BleData data = cmd.getData(bluetoothBean, String.valueOf(sensorType), sensorBean.getSensorId(), sensorBean.getSensorName());
        CmdManager.getInstance().sendCmd(bluetoothBean, data, 28, !bluetoothBean.isCameraMode(), new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] result, int index, CmdArgs data) {
                cmd.receCmd(result);
                if (cmd.isSucess()) {
                    LogUtils.logDebug("设置sensor的名字成功 type:" + sensorType + "  name:" + sensorBean.getSensorName());
                    SensorSucActivity.launch(FingerprintingActivity.this, sensorBean, bluetoothBean, acceptCheckBox.isChecked(), null);
                    LogUtils.logDebug("指纹录入成功 跳到SensorSucActivity");
                    finish();
                }
            }

            @Override
            public void onFailure(CmdException e, int id) {
                // A transport failure hides the progress bar and asks the user to try again; no
                // state is rolled back.
                UIUtil.setVisibility(View.GONE, progressBar);
                UIUtil.showToast(R.string.try_again);
            }
        });
    }


    /**
     * Back does not finish right away; the activity closes only after a successful stop or a
     * finish broadcast.
     */
    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Dismisses any showing dialog, then requests the stop.
     */
    private void close() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.stop();
            loadingDialog.dismiss();
        }
        checkLockThenStopSensor();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_note_end:
                UIUtil.setVisibility(View.VISIBLE, progressBar);
                checkLockThenStopSensor();
                break;
            case R.id.tv_note_ok:
                UIUtil.setVisibility(View.VISIBLE, progressBar);
                QueryLockStatusHelper.getInstance().queryLockStatus(bluetoothBean, () -> querySensor());
                break;
            case R.id.iv_back:
                close();
                break;
        }
    }

    private void checkLockThenStopSensor() {
        QueryLockStatusHelper.getInstance().queryLockStatus(bluetoothBean, () -> {
            stopSensor();
        });
    }

    /**
     * Sends a stop for sensorType. On a successful reply, two action strings go to IntentConfig;
     * the second is one that FinishReceiver handles by finishing. The progress bar is hidden
     * whether or not the reply succeeded.
     */
    public final void stopSensor() {
        if (bluetoothBean != null && (!bluetoothBean.isMacNull() || bluetoothBean.isCameraLock())) {
            final StopSensorCmd cmd = new StopSensorCmd();
            BleData data = cmd.getData(bluetoothBean, String.valueOf(sensorType));
            CmdManager.getInstance().sendQueryCmd(bluetoothBean, null, data, 2, 28, true, new CmdManager.CmdListener() {
                @Override
                public void onSuccess(byte[] result, int index, CmdArgs data) {
                    cmd.receCmd(result);
                    if (cmd.isSucess()) {
                        LogUtils.i("dev_tag", "stop sensor");
                        IntentConfig.sendBroadcast("com.pg.smartlocker.update_finger_print");
                        IntentConfig.sendBroadcast("action_finish_activity_for_add");
                        finish();
                    }
                    UIUtil.setVisibility(View.GONE, progressBar);
                }

                @Override
                public void onFailure(CmdException e, int id) {
                    UIUtil.setVisibility(View.GONE, progressBar);
                }
            }, (isSuc, device, gatt, errId) -> onStopSensorConnectState(isSuc, device, gatt, errId), null);

        }
    }

    public final void onStopSensorConnectState(boolean isSuc, BleDevice bleDevice, BluetoothGatt gatt, int errId) {
        UIUtil.setVisibility(View.GONE, progressBar);
    }

    /**
     * On ACTION_UP, performClick is forwarded to keep click handling consistent. Returning false
     * lets the EditText still take focus and move its cursor.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        ViewUtils.scrollToBottom(scrollView);
        return false;
    }


    /**
     * Nulling the timer makes later calls harmless.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Runs when a query reply has been parsed into a sensor, and also cancels any countdown.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.stop();
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        cancelCountDown();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, so no finish broadcast reaches a destroyed
        // activity.
        unregisterFinishReceiver();
        super.onDestroy();
        UIUtil.setVisibility(View.GONE, progressBar);
    }

    /**
     * As a non-static inner class it can call the activity's finish(); each accepted action only
     * finishes the screen.
     */
    public class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("action_finish_activity_for_add".equals(action)) {
                finish();
            } else if ("action_finish_Guest_GuideActivity".equals(action)) {
                finish();
            } else if ("action_finish_activity_for_another_sensor".equals(action)) {
                finish();
            }


        }
    }

    private void registerFinishReceiver() {
        if (finishReceiver == null) {
            finishReceiver = new FinishReceiver();
            // Only these two action strings are passed with the receiver, alongside it.
            IntentConfig.registerReceiver(finishReceiver, "action_finish_activity_for_add", "action_finish_activity_for_another_sensor");
        }

    }

    public void unregisterFinishReceiver() {
        if (finishReceiver != null) {
            // Setting the field to null lets a later registerFinishReceiver create a new receiver.
            IntentConfig.unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }
}
