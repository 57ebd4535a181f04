/*
 * Displays the password carried in the BluetoothBean and, on the first-time setup path, offers a
 * button that continues to ConnectLockSuccessActivity. launch packs the bean and an isFirst flag
 * into the intent, and initData reads them back. initData then fills the password text and hides
 * the back button and both tips when isFirst is false. On the first-time path, both that button
 * and iv_back launch the success screen, send the refresh and finish broadcasts, and close this
 * screen. Otherwise iv_back simply closes the screen.
 */
package com.pg.smartlocker.ui.activity.doorbell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.ui.activity.lock.ConnectLockSuccessActivity;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.UIUtil;

public class ShowRandomPwActivity extends BaseActivity {
    public TextView passwordText;
    public TextView firstTipText;
    public TextView secondTipText;
    public TextView backButton;
    public BluetoothBean bluetoothBean;
    /**
     * Stays false when the extra is absent, so a launch without it shows only the password.
     */
    public boolean isFirst;//是否是第一次

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_random_pw;
    }

    @Override
    public void initData(Context mContext) {
        readIntentExtras();

        if (null != bluetoothBean) {
            // A missing bean leaves the password text at its layout default.
            passwordText.setText(bluetoothBean.getAipnPassword());
        }

        if (!isFirst) {
            backButton.setVisibility(View.GONE);
            firstTipText.setVisibility(View.GONE);
            secondTipText.setVisibility(View.GONE);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            if (intent.hasExtra("extra_is_first")) {
                isFirst = intent.getBooleanExtra("extra_is_first", false);
            }

            if (intent.hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
                bluetoothBean = (BluetoothBean) getIntent().getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH);
            }
        }
    }

    @Override
    public void findViews(View parentView) {
        backButton = (TextView) findViewById(R.id.activity_show_random_pw_back);
        passwordText = (TextView) findViewById(R.id.activity_show_random_pw_ticket_number);
        firstTipText = (TextView) findViewById(R.id.activity_show_random_tv1);
        secondTipText = (TextView) findViewById(R.id.activity_show_random_tv2);

        setClickListeners(this, backButton);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_show_random_pw_back) {
            // The success screen is started before the broadcasts and finish, so it is already
            // launched when this screen and the others close.
            ConnectLockSuccessActivity.Companion.launch(this, bluetoothBean);
            finishAndRefreshMain();
        } else if (id == R.id.iv_back) {
            // On the first-time path, iv_back behaves like the continue button instead of just
            // closing.
            if (isFirst) {
                ConnectLockSuccessActivity.Companion.launch(this, bluetoothBean);
                finishAndRefreshMain();
            } else {
                finish();
            }
        }
    }

    public static void launch(Context context, BluetoothBean bean, boolean isFirst) {
        Intent intent = new Intent(context, ShowRandomPwActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("extra_is_first", isFirst);
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bean);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
        super.onCreate(savedInstanceState);
    }

    public final void finishAndRefreshMain(){
        // Sends one global broadcast and three local broadcasts, whose receivers are registered
        // elsewhere, and then finishes this activity.
        IntentConfig.sendBroadcast("action_refresh_main_activity");
        IntentConfig.sendBroadcast("action_finish_activity_for_add_doorbell");
        IntentConfig.sendBroadcast("action_finish_activity");
        IntentConfig.sendBroadcast("action_finish_activity_for_set_door_code");
        finish();
    }
}
