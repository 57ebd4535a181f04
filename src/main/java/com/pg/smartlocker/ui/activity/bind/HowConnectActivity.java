/*
 * Shows the connection instructions for one lock model and sends the user on to the next pairing
 * step. The static launchers put the model, a request code and an optional PresetBean or PairBean
 * into the intent, and initData reads them back through readIntentExtras before it sets the tip
 * texts, the model icon and the guide banner. Pressing start shows a BindLockDialog while
 * LockerConfig reports the bind tips as shown; otherwise it calls connectLock directly.
 * connectLock chooses between a BLE serial-number connect, the preset connect or master-code
 * screens, a scan screen, or a serial-number scan behind a camera permission check.
 */
package com.pg.smartlocker.ui.activity.bind;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.ExtendKt;
import com.pg.smartlocker.common.BlePermissionObserver;
import com.pg.smartlocker.common.firebase.HomeAppGuideAnalyticsManager;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.LockActivationCardType;
import com.pg.smartlocker.data.bean.PairBean;
import com.pg.smartlocker.data.bean.PresetBean;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.utils.GooglePlayUtil;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.view.dialog.BindLockDialog;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;

import java.lang.ref.WeakReference;

public class HowConnectActivity extends BaseHowConnectActivity implements
        CompoundButton.OnCheckedChangeListener {

    public TextView startButton;

    public TextView tipText1;

    public TextView tipText2;

    public ImageView iconView;

    public BindLockDialog bindDialog;

    /**
     * The lock model from the "extra_key_model" extra, or 0 when the intent lacks it. It decides
     * the tip text, icon, guide visibility and connect path.
     */
    public int model;

    public int requestCode;

    /**
     * In connectLock, presetBean is checked before pairBean; when both are null, the flow falls
     * back to the camera serial-number scan.
     */
    public PresetBean presetBean;

    public PairBean pairBean;

    public Bundle extraBundle;

    public long startTime = System.currentTimeMillis();
    /**
     * Holds this activity through a WeakReference, so the observer does not by itself keep the
     * activity reachable.
     */
    public final BlePermissionObserver blePermissionObserver = new BlePermissionObserver(new WeakReference<>(this));
    public View guideView;

    // models that can connect directly by serial number
    public final boolean isSerialNumberModel() {
        // For example, model 104 with a non-empty serial number takes the BLE connect path in
        // connectLock, while model 71 is not in this set and never does.
        return model == 105 || model == 104
                || model == 103 || model == 117;
    }

    public static void launchWithModel(Context from, int requestCode, int model) {
        launchWithPairBean(from, requestCode, model, null);
    }

    public static void launchWithPairBean(Context from, int requestCode, int model, PairBean pairBean) {
        final Intent intent = new Intent(from, HowConnectActivity.class);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK; from an Activity the screen joins the caller's task.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("request_code", requestCode);
        intent.putExtra("extra_key_model", model);
        // launchWithModel passes null here, so without a PresetBean connectLock ends in the
        // camera-gated scan.
        intent.putExtra("pairBean", pairBean);

        from.startActivity(intent);
    }

    public static void launchWithPresetBean(Context from, int requestCode, int model,
                                            PresetBean presetBean, BluetoothBean bean) {

        final Intent intent = new Intent(from, HowConnectActivity.class);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("request_code", requestCode);
        intent.putExtra("extra_key_model", model);
        intent.putExtra("presetBean", presetBean);
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bean);

        from.startActivity(intent);
    }

    private void dismissDialog() {
        if (bindDialog != null && bindDialog.isShowing()) {
            bindDialog.dismiss();
            // The reference is cleared only when the dialog was showing; showBindDialog then
            // builds a new one on its next call.
            bindDialog = null;
        }
    }

    /**
     * Routes by what the intent supplied: the preset first, then the pair bean, then neither.
     */
    public final void connectLock() {
        if (presetBean != null) {
            String serialNumber = presetBean.getSerialNumber();
            // A serial-number model still needs a non-empty serial number; an empty one falls
            // through to the Bluetooth or scan branches.
            if (isSerialNumberModel() && !TextUtils.isEmpty(serialNumber)) {
                checkBlePermissionAndConnect(blePermissionObserver, model, presetBean.getSerialNumber(), presetBean.getInitialCode());
            } else if (bluetoothBean != null) {
                // With an initial code the lock can be connected directly; without one, the
                // master-code input screen is opened instead.
                if (!TextUtils.isEmpty(presetBean.getInitialCode())) {
                    ConnectLockActivity.Companion.start(this, 1,
                            model, presetBean, pairBean, bluetoothBean);
                } else {
                    InputMasterCodeActivity.launchWithPreset(this, bluetoothBean, model,
                            1, presetBean);
                }
            } else {
                ScanAndConnectActivity.launchWithPresetBean(this,
                        2, model, presetBean);
            }
        } else if (pairBean != null) {
            String serialNumber = pairBean.getSerialNumber();
            if (isSerialNumberModel() && !TextUtils.isEmpty(serialNumber)) {
                checkBlePermissionAndConnect(blePermissionObserver, model, serialNumber, pairBean.getInitialCode());
            } else {
                ScanAndConnectActivity.launchWithPairBean(this,
                        2, model, pairBean);
            }
        } else {
            // No bean at all means there is no serial number, so it must be scanned with the
            // camera.
            requestCameraPermission();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_how_connect;
    }

    @Override
    public void findViews(View view) {
        startButton = findViewById(R.id.activity_how_connect_start);
        iconView = findViewById(R.id.activity_how_connect_icon);
        tipText1 = findViewById(R.id.activity_how_connect_tv2);
        tipText2 = findViewById(R.id.activity_how_connect_tv3);
        guideView = findViewById(R.id.fragment_host_lock_guide);
        View homeActionButton = findViewById(R.id.fragment_host_lock_guide_try);
        View homeRemoveButton = findViewById(R.id.fragment_host_lock_guide_close);
        // This activity is the listener for all three views, and onClick tells them apart by view
        // id.
        setClickListeners(this, startButton, homeActionButton, homeRemoveButton);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.isPressed();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the id checks below run.
        super.onClick(v);
        int viewId = v.getId();
        if (R.id.activity_how_connect_start == viewId) {

            // check tips shown status
            if (LockerConfig.isBindLockTipsShown()) {
                // Both dialog buttons call hideBindLockTips, but only the positive button
                // continues into connectLock.
                showBindDialog();
            } else {
                connectLock();
            }

        } else if (R.id.fragment_host_lock_guide_try == viewId) {
            HomeAppGuideAnalyticsManager.INSTANCE.logGuideTryClick();
            GooglePlayUtil.INSTANCE.openGooglePlay(this);
        } else if (R.id.fragment_host_lock_guide_close == viewId) {
            guideView.setVisibility(View.GONE);
            // Saving the closed flag makes initData keep the banner hidden, because it checks
            // isPairHomeAppGuideClosed.
            LockerConfig.setPairHomeAppGuideClosed(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void requestCameraPermission() {
        SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.CAMERA, new CheckRequestPermissionListener() {
            @Override
            public void onPermissionDenied(Permission permission) {
                // On denial the user stays on this screen with a toast; the scan opens only when
                // the permission is granted.
                UIUtil.showToast(R.string.no_camera_permissions);
            }

            @Override
            public void onPermissionOk(Permission permission) {
                openSerialNumberScan();
            }
        });
    }

    public final void showBindDialog() {
        // Skips the dialog entirely when the activity is finishing.
        if (!isFinishing()) {
            if (bindDialog == null) {
                bindDialog = new BindLockDialog(this);
            }
            // The listener is set again on every call, including when an existing dialog instance
            // is reused.
            bindDialog.setOnButtonClickListener(new BindLockDialog.OnButtonClickListener() {

                @Override
                public void onPositiveClick(View view) {

                    LockerConfig.hideBindLockTips();

                    // bind lock
                    connectLock();
                }

                @Override
                public void onNegativeClick(View view) {

                    // update preferences
                    LockerConfig.hideBindLockTips();
                }
            });

            // Prevents a second show call on a dialog that is already visible when start is
            // pressed again.
            if (!bindDialog.isShowing()) {
                bindDialog.show();
            }
        }
    }

    public final void openSerialNumberScan() {
        ScanSerialNumberActivity.Companion.start(this, model);
    }

    @Override
    public void initData(Context context) {
        super.initData(context);
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
        setToolbarTitleRes(R.string.how_connect_title);
        // read values
        readIntentExtras();

        if (model == 71) {
            // model 71 shows the 528 tip text
            tipText1.setText(R.string.how_connect_tip1_528);
        } else {
            tipText1.setText(R.string.how_connect_tip1);
        }
        tipText2.setText(R.string.how_connect_tip2);
        registerFinishReceiver("action_finish_activity");
        LockActivationCardType cardType = LockActivationCardType.getLockActivationCardType(model);
        // The icon comes from the activation card type mapped from the model.
        iconView.setImageResource(cardType.getResId());
        // The banner needs all three conditions: it was not closed before, the user is not in an
        // account role, and the model is a serial-number model.
        if (!LockerConfig.isPairHomeAppGuideClosed() && LockerConfig.isNotAccountUserRole() && isSerialNumberModel()) {
            guideView.setVisibility(View.VISIBLE);
        } else {
            guideView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dismissDialog acts only on a dialog that is currently showing.
        dismissDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each field is assigned only when its key is present, so missing extras keep their defaults:
     * 0 for the ints and null for the bundle and beans. A null intent leaves them all unchanged.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("request_code")) {
            requestCode = intent.getIntExtra("request_code", 0);

            LogUtils.logDebug(R.string.logger_request_code, requestCode);
        }
        if (intent.hasExtra("extra_key_bundle")) {

            extraBundle = intent.getBundleExtra("extra_key_bundle");
        }
        if (intent.hasExtra("extra_key_model")) {

            // The -1 default applies only when the key exists but does not hold an int value.
            model = intent.getIntExtra("extra_key_model", -1);
            LogUtils.logDebug(R.string.logger_guide_lock_model, model);
        }
        if (intent.hasExtra("presetBean")) {
            presetBean = ExtendKt.getParcelableExtraCompat(intent, "presetBean", PresetBean.class);
        }
        if (intent.hasExtra("pairBean")) {
            pairBean = ExtendKt.getParcelableExtraCompat(intent, "pairBean", PairBean.class);
        }
    }
}
