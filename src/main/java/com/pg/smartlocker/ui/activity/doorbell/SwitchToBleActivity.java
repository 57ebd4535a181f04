/*
 * Confirms a switch of a doorbell from Wi-Fi to BLE mode. initData reads the BluetoothBean and
 * picks the tip text by isSimpleAttendance. The OK button stores BLE mode for the bean's uuid,
 * closes the camera connection, shows a toast and sends a local broadcast for listeners, then
 * closes the screen.
 */
package com.pg.smartlocker.ui.activity.doorbell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.camera.sdk.CameraManager;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.UIUtil;

/**
 * Description: 切换BLE模式
 */
public class SwitchToBleActivity extends BaseActivity {
    public TextView tipText;
    public BluetoothBean bluetoothBean;//蓝牙

    @Override
    public int getLayoutId() {
        return R.layout.activity_switch_to_ble;
    }

    @Override
    public void initData(Context mContext) {
        setLightStatusBar();

        readIntentExtras();
        //不同门铃,不同文案
        if (null != bluetoothBean && bluetoothBean.isSimpleAttendance()) {
            tipText.setText(R.string.switch_to_ble_tip_ingress);
        } else {
            // Also used when no bean came with the intent.
            tipText.setText(R.string.switch_to_ble_tip);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            if (intent.hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
                bluetoothBean = (BluetoothBean) intent.getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH);
            }
        }
    }

    @Override
    public void findViews(View parentView) {
        tipText = (TextView) findViewById(R.id.activity_switch_to_ble_tip);

        View okButton = findViewById(R.id.activity_switch_to_ble_ok);
        setClickListeners(this, okButton);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.activity_switch_to_ble_ok) {
            // Without a bean nothing is changed, but the screen still closes.
            if (null != bluetoothBean) {
                //设置BLE模式
                LockerConfig.setLockBleMode(true, bluetoothBean.getUuid());

                // The camera connection is disconnected and then released once BLE mode is stored
                // for this uuid.
                CameraManager.getInstance().disconnect();
                CameraManager.getInstance().release();

                UIUtil.showToast(R.string.switch_to_ble_mode_success);

                // Sent last, after the mode is stored and the camera is released, so receivers see
                // the new state.
                IntentConfig.sendBroadcast("action_switch_to_ble_mode");
            }

            // Runs in both branches, so OK always closes the screen.
            finish();
        }
    }

    public static void launch(Context context, BluetoothBean bean) {
        Intent intent = new Intent(context, SwitchToBleActivity.class);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start the activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bean);
        context.startActivity(intent);
    }
}
