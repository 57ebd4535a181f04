/*
 * Shows and edits the doorbell push and video notification toggles for one lock. findViews binds
 * every switch and routes all of them to this activity as the single change listener. initData
 * then calls refreshRePushTime, which copies mLockState into the switches and decides which
 * rows are visible and editable from the BluetoothBean capability and role checks. When the user
 * flips a switch, onCheckedChanged sets one flag on a clone of mLockState and hands that
 * clone to updateLockState.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.ExtendKt;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.LockState;

public class DoorbellPushEventActivity extends DoorbellSmartAlertActivity implements CompoundButton.OnCheckedChangeListener {

    public SwitchCompat oacActivePushSwitch;
    public SwitchCompat oacVideoSwitch;
    public SwitchCompat ekeyActivePushSwitch;
    public SwitchCompat ekeyVideoSwitch;
    public SwitchCompat appUnlockPushSwitch;
    public SwitchCompat manualUnlockSwitch;
    public SwitchCompat lockPushSwitch;
    public SwitchCompat appVideoSwitch;
    public SwitchCompat fingerprintVideoSwitch;
    public SwitchCompat rfidVideoSwitch;
    public SwitchCompat appUnlockVideoSwitch;
    public SwitchCompat sensorPushSwitch;
    public LinearLayout oacVideoLayout, ekeyVideoLayout, appVideoLayout, fingerprintVideoLayout, rfidVideoLayout, appUnlockVideoLayout, manualLayout, appLayout;
    public LinearLayout sensorLayout;
    public LinearLayout ekeyActiveLayout, oacActiveLayout, lockedLayout;
    public TextView tipView;

    /**
     * Packs the BluetoothBean as an extra for the inherited code to read. FLAG_ACTIVITY_NEW_TASK
     * is added only when the context is not an Activity, because Android requires it to start an
     * activity from such a context.
     */
    public static void launch(Context context, BluetoothBean bluetoothBean) {
        Intent intent = new Intent(context, DoorbellPushEventActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        context.startActivity(intent);
    }

    @Override
    public void refreshRePushTime() {
        if (mLockState != null) {
            //设置各种push开关
            //oac
            oacActivePushSwitch.setChecked(mLockState.isOacActivePush());
            // The OAC video row is shown only while OAC active push is on, so hiding it when push
            // is off hides its video toggle too. The eKey block below follows the same rule.
            if (mLockState.isOacActivePush()) {
                oacVideoLayout.setVisibility(View.VISIBLE);
            } else {
                oacVideoLayout.setVisibility(View.GONE);
            }
            oacVideoSwitch.setChecked(mLockState.isOacVideo());
            //ekey
            ekeyActivePushSwitch.setChecked(mLockState.isEkeyActivePush());
            if (mLockState.isEkeyActivePush()) {
                ekeyVideoLayout.setVisibility(View.VISIBLE);
            } else {
                ekeyVideoLayout.setVisibility(View.GONE);
            }
            ekeyVideoSwitch.setChecked(mLockState.isEkeyVideo());
            appUnlockPushSwitch.setChecked(mLockState.isUnLockPush());
            manualUnlockSwitch.setChecked(mLockState.isManualUnlockPush());
            lockPushSwitch.setChecked(mLockState.isLockPush());
            // The app unlock switch writes both UnLockPush and OacUnlockPush together, so the app
            // video row is shown if either flag is on.
            if (mLockState.isUnLockPush() || mLockState.isOacUnlockPush()) {
                appVideoLayout.setVisibility(View.VISIBLE);
            } else {
                appVideoLayout.setVisibility(View.GONE);
            }
            appVideoSwitch.setChecked(mLockState.isAppVideo());

            // The next four rows depend on lock capabilities. A null bluetoothBean counts as
            // unsupported and hides the row, and the row's switch is then left unchanged.
            if (mBluetoothBean != null && mBluetoothBean.isSupportFingerprintVideo()) {
                fingerprintVideoLayout.setVisibility(View.VISIBLE);
                fingerprintVideoSwitch.setChecked(mLockState.isFingerprintVideo());
            } else {
                fingerprintVideoLayout.setVisibility(View.GONE);
            }
            if (mBluetoothBean != null && mBluetoothBean.isSupportRfidVideo()) {
                rfidVideoLayout.setVisibility(View.VISIBLE);
                rfidVideoSwitch.setChecked(mLockState.isRfidVideo());
            } else {
                rfidVideoLayout.setVisibility(View.GONE);
            }
            if (mBluetoothBean != null && mBluetoothBean.isSupportAppVideo()) {
                appUnlockVideoLayout.setVisibility(View.VISIBLE);
                appUnlockVideoSwitch.setChecked(mLockState.isAppUnlockVideo());
            } else {
                appUnlockVideoLayout.setVisibility(View.GONE);
            }
            if (mBluetoothBean != null && mBluetoothBean.isSupportSensorPush()) {
                sensorLayout.setVisibility(View.VISIBLE);
                sensorPushSwitch.setChecked(mLockState.isSensorPush());
            } else {
                sensorLayout.setVisibility(View.GONE);
            }
        }
        // Runs even when mLockState is null, so the manual row still follows the lock's
        // capability. When the row is hidden, its switch is also cleared; that is a programmatic
        // change, so no update is sent.
        if (mBluetoothBean != null && mBluetoothBean.isNotSupportManualVideo()) {
            manualUnlockSwitch.setChecked(false);
            manualLayout.setVisibility(View.GONE);
        } else {
            manualLayout.setVisibility(View.VISIBLE);
        }
        // Must run after the visibility choices above. Otherwise an earlier branch could show a
        // video row again on a lite device. For example, with isUnLockPush true, appVideoLayout is
        // first made visible and then hidden here.
        if (mBluetoothBean != null && mBluetoothBean.isLiteVision()) {
            //lite 不显示任何video
            appVideoLayout.setVisibility(View.GONE);
            ekeyVideoLayout.setVisibility(View.GONE);
            oacVideoLayout.setVisibility(View.GONE);
            fingerprintVideoLayout.setVisibility(View.GONE);
            rfidVideoLayout.setVisibility(View.GONE);
            appUnlockVideoLayout.setVisibility(View.GONE);
        }
        // Every row's editability is set from the same role check, so a user without rights sees
        // the current values but cannot change them.
        boolean canEdit = canEditSettings();
        ExtendKt.setEditable(appLayout, canEdit);
        ExtendKt.setEditable(oacVideoLayout, canEdit);
        ExtendKt.setEditable(ekeyVideoLayout, canEdit);
        ExtendKt.setEditable(appVideoLayout, canEdit);
        ExtendKt.setEditable(fingerprintVideoLayout, canEdit);
        ExtendKt.setEditable(rfidVideoLayout, canEdit);
        ExtendKt.setEditable(appUnlockVideoLayout, canEdit);
        ExtendKt.setEditable(manualLayout, canEdit);
        ExtendKt.setEditable(ekeyActiveLayout, canEdit);
        ExtendKt.setEditable(oacActiveLayout, canEdit);
        ExtendKt.setEditable(lockedLayout, canEdit);
        ExtendKt.setEditable(sensorLayout, canEdit);
        // The tip text is hidden only for simple-attendance locks and shown in every other case,
        // including a null bean.
        if (mBluetoothBean != null && mBluetoothBean.isSimpleAttendance()) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true if the user is the host, a sub-admin, or has the settings permission. A null
     * bluetoothBean always returns false.
     */
    public final boolean canEditSettings() {
        return mBluetoothBean != null && (mBluetoothBean.isHost() || mBluetoothBean.userIsSubAdmin() || mBluetoothBean.isHasSettingsPermission());
    }

    @Override
    public void findViews(View v) {
        oacActivePushSwitch = findViewById(R.id.activity_doorbell_push_event_oac_active);
        oacVideoSwitch = findViewById(R.id.activity_doorbell_push_event_oac_video);
        ekeyActivePushSwitch = findViewById(R.id.activity_doorbell_push_event_ekey_active);
        ekeyVideoSwitch = findViewById(R.id.activity_doorbell_push_event_ekey_video);
        appUnlockPushSwitch = findViewById(R.id.activity_doorbell_push_event_app);
        manualUnlockSwitch = findViewById(R.id.activity_doorbell_push_event_manual);
        oacVideoLayout = findViewById(R.id.activity_doorbell_push_event_oac_video_layout);
        ekeyVideoLayout = findViewById(R.id.activity_doorbell_push_event_ekey_video_layout);
        lockPushSwitch = findViewById(R.id.activity_doorbell_push_event_locked);
        appVideoLayout = findViewById(R.id.activity_doorbell_push_event_app_video_layout);
        appVideoSwitch = findViewById(R.id.activity_doorbell_push_event_app_video);
        fingerprintVideoSwitch = findViewById(R.id.activity_doorbell_push_event_fingerprint);
        fingerprintVideoLayout = findViewById(R.id.activity_doorbell_push_event_fingerprint_video_layout);
        rfidVideoSwitch = findViewById(R.id.activity_doorbell_push_event_rfid);
        rfidVideoLayout = findViewById(R.id.activity_doorbell_push_event_rfid_video_layout);
        appUnlockVideoSwitch = findViewById(R.id.activity_doorbell_push_event_app_unlock);
        appUnlockVideoLayout = findViewById(R.id.activity_doorbell_push_event_app_unlock_video_layout);
        manualLayout = findViewById(R.id.activity_doorbell_push_event_manual_layout);
        tipView = findViewById(R.id.activity_doorbell_push_event_tip);
        appLayout = findViewById(R.id.activity_doorbell_push_event_app_layout);
        ekeyActiveLayout = findViewById(R.id.activity_doorbell_push_event_ekey_active_laoyut);
        oacActiveLayout = findViewById(R.id.activity_doorbell_push_event_oac_active_layout);
        lockedLayout = findViewById(R.id.activity_doorbell_push_event_locked_layout);
        sensorLayout = findViewById(R.id.activity_doorbell_push_event_sensor_layout);
        sensorPushSwitch = findViewById(R.id.activity_doorbell_push_event_sensor);

        oacActivePushSwitch.setOnCheckedChangeListener(this);
        oacVideoSwitch.setOnCheckedChangeListener(this);
        ekeyActivePushSwitch.setOnCheckedChangeListener(this);
        ekeyVideoSwitch.setOnCheckedChangeListener(this);
        appUnlockPushSwitch.setOnCheckedChangeListener(this);
        manualUnlockSwitch.setOnCheckedChangeListener(this);
        lockPushSwitch.setOnCheckedChangeListener(this);
        appVideoSwitch.setOnCheckedChangeListener(this);
        fingerprintVideoSwitch.setOnCheckedChangeListener(this);
        rfidVideoSwitch.setOnCheckedChangeListener(this);
        appUnlockVideoSwitch.setOnCheckedChangeListener(this);
        sensorPushSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_doorbell_push_event;
    }

    @Override
    public void initData(Context context) {
        // The superclass setup runs first, presumably to fill bluetoothBean and mLockState.
        // refreshRePushTime then reads them.
        super.initData(context);
        setToolbarTitleRes(R.string.doorbell_push_event_title);
        refreshRePushTime();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a pressed switch counts as a user change. This stops the setChecked calls made in
        // refreshRePushTime from sending updates that echo the cached values.
        if (!buttonView.isPressed()) {
            return;
        }
        // If no state is cached yet, the toggle changes only on screen and nothing is sent.
        if (mLockState != null) {
            LockState lockState = mLockState.clone();
            int id = buttonView.getId();
            if (R.id.activity_doorbell_push_event_oac_active == id) {
                lockState.setOacActivePush(isChecked);
            } else if (R.id.activity_doorbell_push_event_oac_video == id) {
                lockState.setOacVideo(isChecked);
            } else if (R.id.activity_doorbell_push_event_ekey_active == id) {
                lockState.setEkeyActivePush(isChecked);
            } else if (R.id.activity_doorbell_push_event_ekey_video == id) {
                lockState.setEkeyVideo(isChecked);
            } else if (R.id.activity_doorbell_push_event_app == id) {
                lockState.setUnLockPush(isChecked);
                lockState.setOacUnlockPush(isChecked);
            } else if (R.id.activity_doorbell_push_event_manual == id) {
                lockState.setManualUnlockPush(isChecked);
            } else if (R.id.activity_doorbell_push_event_locked == id) {
                lockState.setLockPush(isChecked);
            } else if (R.id.activity_doorbell_push_event_app_video == id) {
                lockState.setAppVideo(isChecked);
            } else if (R.id.activity_doorbell_push_event_fingerprint == id) {
                lockState.setFingerprintVideo(isChecked);
            } else if (R.id.activity_doorbell_push_event_rfid == id) {
                lockState.setRfidVideo(isChecked);
            } else if (R.id.activity_doorbell_push_event_app_unlock == id) {
                lockState.setAppUnlockVideo(isChecked);
            } else if (R.id.activity_doorbell_push_event_sensor == id){
                lockState.setSensorPush(isChecked);
            } else {
                return;
            }
            updateLockState(lockState);
        }
    }

}
