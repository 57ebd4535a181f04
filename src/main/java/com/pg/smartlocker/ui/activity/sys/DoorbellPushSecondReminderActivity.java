/*
 * Lets the user turn the doorbell's repeat push ("second reminder") on or off and choose its
 * interval, stored as rePushTime in LockState. A rePushTime of 0 means off, and any positive value
 * means on and is shown in the time row. Choices come from the switch, a list dialog of preset
 * values, or a numeric input dialog. Each path clones mLockState, sets rePushTime (clamped to
 * 10–255 for the dialogs) and passes the clone to updateLockState.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.ExtendKt;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.LockState;
import com.pg.smartlocker.view.AutoLockDialog;
import com.pg.smartlocker.view.ToolbarView;
import com.pg.smartlocker.view.dialog.InputDialog;

public class DoorbellPushSecondReminderActivity extends DoorbellSmartAlertActivity implements CompoundButton.OnCheckedChangeListener {

    public TextView rePushTimeText;

    public InputDialog inputDialog;

    public AutoLockDialog autoLockDialog;

    public Switch rePushSwitch;

    public LinearLayout setTimeLayout;
    public LinearLayout rePushLayout;

    public String customLabel;

    public static void launch(Context context, BluetoothBean bluetoothBean) {
        Intent intent = new Intent(context, DoorbellPushSecondReminderActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        context.startActivity(intent);
    }


    @Override
    public void refreshRePushTime() {
        if (mLockState != null) {
            rePushTimeText.setText(String.valueOf(mLockState.rePushTime));
        }
        if (mLockState != null && mLockState.rePushTime > 0) {
            //开
            rePushSwitch.setChecked(true);
            setTimeLayout.setVisibility(View.VISIBLE);
        } else {
            rePushSwitch.setChecked(false);
            setTimeLayout.setVisibility(View.GONE);
        }
        boolean canEdit = hasRePushPermission();
        ExtendKt.setEditable(setTimeLayout, canEdit);
        ExtendKt.setEditable(rePushLayout, canEdit);
    }

    /**
     * Parses the text and clamps it to the range 10 to 255. Examples: "5" gives 10, "120" stays
     * 120, "300" gives 255. Null, empty, non-numeric or int-overflowing text throws, and the
     * exception is caught so 10 is returned.
     */
    public final int clampRePushTime(String rePushTimeStr) {
        try {
            int rePushTime = Integer.parseInt(rePushTimeStr);
            return Math.min(Math.max(rePushTime, 10), 255);
        } catch (Exception e) {
        }
        return 10;
    }

    /**
     * Grants editing to the host, to a user with the settings permission, or to any user whose
     * bean reports hasVideoDoorbell. A null bean always returns false.
     */
    public final boolean hasRePushPermission() {
        if (mBluetoothBean == null) {
            return false;
        }
        if (mBluetoothBean.isHost()) {
            //管理员
            return true;
        }
        if (mBluetoothBean.isHasSettingsPermission()) {
            return true;
        }
        return mBluetoothBean.hasVideoDoorbell();
    }

    private void onBackButtonClick(View view) {
        finish();
    }

    /**
     * The dialog and its listener are built once and reused. onConfirm reads mLockState when
     * it runs, not when the dialog is built, so it always clones the latest cached state.
     */
    public final void showCustomTimeInput() {
        if (inputDialog == null) {
            inputDialog = new InputDialog(this);
            inputDialog.setCancelText(R.string.cancel);
            inputDialog.setConfirmText(R.string.confirm);
            inputDialog.setTitle(R.string.custom_time_title);
            inputDialog.setInputType(InputType.TYPE_CLASS_NUMBER);
            inputDialog.setOnClickListener(new InputDialog.OnClickListener() {
                @Override
                public void onConfirm(String text) {
                    LockState lockState = mLockState.clone();
                    lockState.rePushTime = clampRePushTime(text);
                    updateLockState(lockState);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // Skips showing while the activity is finishing or the dialog is already open, which
        // avoids stacking a second copy.
        if (!isFinishing() && !inputDialog.isShowing()) {
            inputDialog.show();
        }
    }

    /**
     * The item list is fixed on first creation. Its last entry is customLabel, so initData must
     * have set customLabel before the first tap on the time row.
     */
    public final void showAutoLockDialog() {
        if (autoLockDialog == null) {
            String[] autoLockTimes = new String[]{"10", "20" , "30",
                    "60", "120", "200", "255",
                    customLabel};
            autoLockDialog = new AutoLockDialog(this);
            autoLockDialog.setItems(autoLockTimes);
            autoLockDialog.setCancelText(R.string.cancel);
            autoLockDialog.setConfirmText(R.string.confirm);
            autoLockDialog.setOnClickListener(new AutoLockDialog.OnClickListener() {
                @Override
                public void onItemSelected(int position, String data) {
                    // Choosing the custom entry opens the numeric input instead of saving. Preset
                    // values still pass through clampRePushTime, though they already lie within
                    // 10–255.
                    if (data.equals(customLabel)) {
                        showCustomTimeInput();
                    } else {
                        LockState lockState = mLockState.clone();
                        lockState.rePushTime = clampRePushTime(data);
                        updateLockState(lockState);
                    }
                }

                @Override
                public void onItemHighlighted(int position, String data) {
                }

                @Override
                public void onCancel() {

                }
            });
        }
        if (!isFinishing() && !autoLockDialog.isShowing()) {
            autoLockDialog.show();
        }
    }

    @Override
    public void findViews(View v) {
        rePushTimeText = findViewById(R.id.activity_doorbell_push_second_reminder_time);
        rePushSwitch = findViewById(R.id.activity_doorbell_push_second_reminder_switch);
        setTimeLayout = findViewById(R.id.activity_doorbell_push_second_reminder_set_time);
        rePushLayout = findViewById(R.id.activity_doorbell_push_second_reminder_layout);
        ToolbarView toolbarView = findViewById(R.id.activity_doorbell_push_second_reminder_toolbar_view);

        toolbarView.setOnBackButtonClickListener((view) -> {
            onBackButtonClick(view);
        });

        // Switch changes come to onCheckedChanged and taps on the time row come to onClick.
        rePushSwitch.setOnCheckedChangeListener(this);
        setClickListeners(this, setTimeLayout);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_doorbell_push_second_reminder;
    }

    @Override
    public void initData(Context context) {
        super.initData(context);
        setToolbarTitleRes(R.string.doorbell_push_second_reminder_title);
        refreshRePushTime();
        customLabel = getResources().getString(R.string.custom);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Programmatic changes, such as refreshRePushTime's setChecked(true), are ignored so they
        // do not send an update.
        if (!buttonView.isPressed()) {
            return;
        }
        if (mLockState != null) {
            LockState lockState = mLockState.clone();
            // Turning the switch on starts at 10, the lowest value clampRePushTime allows. Turning
            // it off writes 0, which refreshRePushTime treats as off.
            if (isChecked) {
                lockState.rePushTime = 10;
            } else {
                lockState.rePushTime = 0;
            }
            updateLockState(lockState);
        }
    }

    @Override
    public void onClick(View v) {
        // The superclass handler runs first for any views it handles; only the time row opens the
        // preset dialog here.
        super.onClick(v);
        if (R.id.activity_doorbell_push_second_reminder_set_time == v.getId()) {
            showAutoLockDialog();
        }
    }
}
