/*
 * Asks whether the new guest is temporary or recurring, then passes that choice to the next step.
 * The name, message, accept flag and request code received from the name screen go along with it.
 * readIntentExtras fills the fields in initData, and the two rows and their check boxes act as a
 * radio pair that sets userType. Confirm calls proceedToNextScreen, which either shows an
 * introduction screen first or goes straight to AddTempUserActivity.
 */
package com.pg.smartlocker.ui.activity.user.guest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.UIUtil;

public class AddTempUserTypeActivity extends BaseActivity implements View.OnClickListener {

    private CheckBox temporaryCheckBox, recurringCheckBox;
    private BluetoothBean bluetoothBean;
    private int requestCode;
    /**
     * 1 means temporary and 2 recurring. It starts at 1, so confirming without tapping a row
     * continues as temporary.
     */
    private int userType = 1;//current selected user type
    private String userName;
    private String message;
    /**
     * Stays false when the extra is absent; the true default of getBooleanExtra never applies,
     * because hasExtra is checked first.
     */
    private boolean accept;

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
                bluetoothBean = (BluetoothBean) intent.getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH);
            }
            if (intent.hasExtra("extraUserName")) {
                userName = intent.getStringExtra("extraUserName");
            }
            if (intent.hasExtra("extraMessage")) {
                message = intent.getStringExtra("extraMessage");
            }
            if (intent.hasExtra("extraAccept")) {
                accept = intent.getBooleanExtra("extraAccept", true);
            }
            if (getIntent().hasExtra("request_code")) {
                requestCode = getIntent().getIntExtra("request_code", 0);
            }
        }
    }

    public static void launch(Context context, BluetoothBean bluetoothBean, String userName, String message, boolean accept, int requestCode) {
        Intent intent = new Intent(context, AddTempUserTypeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        intent.putExtra("extraUserName", userName);
        intent.putExtra("extraMessage", message);
        intent.putExtra("extraAccept", accept);
        intent.putExtra("request_code", requestCode);
        context.startActivity(intent);
    }

    /**
     * True when the LockerConfig introduction flag for the selected type is set, for example
     * userType 2 with first_use_temp_user_recurring true. The result does not depend on the lock.
     */
    private boolean shouldShowIntroduction() {
        return userType == 1 && LockerConfig.first_use_temp_user() || userType == 2 && LockerConfig.first_use_temp_user_recurring();
    }

    /**
     * The introduction is skipped for request code 2 even when its flag is set. For example,
     * userType 2 with the recurring flag on and request code 1 opens
     * IntroductionTempUserRecurringActivity, while request code 2 calls
     * AddTempUserActivity.startActivityForRecurring directly.
     */
    private void proceedToNextScreen() {
        if (shouldShowIntroduction()) {
            if (requestCode != 2) {
                // show the introduction page first
                IntroductionTempUserRecurringActivity.start(this, bluetoothBean, requestCode, userType, userName, message, accept);
            } else {
                AddTempUserActivity.startActivityForRecurring(this, bluetoothBean, userName, message, accept, userType, requestCode);
            }
        } else {
            AddTempUserActivity.startActivityForRecurring(this, bluetoothBean, userName, message, accept, userType, requestCode);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_temp_user_type;
    }

    @Override
    public void findViews(View contentView) {
        RelativeLayout temporaryLayout = findViewById(R.id.activity_add_temp_user_type_temporary);
        RelativeLayout recurringLayout = findViewById(R.id.activity_add_temp_user_type_recurring);
        temporaryCheckBox = findViewById(R.id.activity_add_temp_user_type_temporary_check);
        recurringCheckBox = findViewById(R.id.activity_add_temp_user_type_recurring_check);
        TextView confirm = findViewById(R.id.activity_add_temp_user_type_confirm);
        setClickListeners(AddTempUserTypeActivity.this, temporaryLayout, recurringLayout, temporaryCheckBox, recurringCheckBox, confirm);
    }

    @Override
    public void initData(Context context) {
        // Registers the same finish action as AddTempUserNameActivity, so both screens of the flow
        // listen for it.
        registerFinishReceiver("action_finish_activity_for_add");
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
        setToolbarTitleRes(R.string.add_guest);

        readIntentExtras();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_add_temp_user_type_temporary_check:
            case R.id.activity_add_temp_user_type_temporary:
                // Each choice sets both boxes explicitly so exactly one stays ticked, even when
                // the tapped box had just toggled itself off.
                temporaryCheckBox.setChecked(true);
                recurringCheckBox.setChecked(false);
                userType = 1;
                break;
            case R.id.activity_add_temp_user_type_recurring_check:
            case R.id.activity_add_temp_user_type_recurring:
                temporaryCheckBox.setChecked(false);
                recurringCheckBox.setChecked(true);
                userType = 2;
                break;
            case R.id.activity_add_temp_user_type_confirm:
                proceedToNextScreen();
                break;
            default:
                break;
        }
    }
}
