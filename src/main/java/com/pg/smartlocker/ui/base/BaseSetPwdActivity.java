/*
 * Base of the admin-password screen of lock setup. The typed password is checked on the screens
 * that follow; when they report it verified (ACTION_PASSWORD_VERIFIED, a local broadcast), the
 * screen moves on through navigateToNextStep.
 */
package com.pg.smartlocker.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.config.IntentConfig;

public abstract class BaseSetPwdActivity extends BaseBluetoothActivity {

    /** Sent by the password verification screen once the lock accepted the new admin password. */
    public static final String ACTION_PASSWORD_VERIFIED = "com.pg.smartlocker.action_admin_password_verified";

    private final BroadcastReceiver verifiedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isFinishing()) {
                navigateToNextStep();
            }
        }
    };

    /** Opens the step that follows a verified password. */
    public void navigateToNextStep() {
        IntentConfig.unregisterReceiver(verifiedReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(PGApp.getInstance())
                .registerReceiver(verifiedReceiver, new IntentFilter(ACTION_PASSWORD_VERIFIED));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IntentConfig.unregisterReceiver(verifiedReceiver);
    }
}
