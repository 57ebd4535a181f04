/*
 * Shows a battery-life success screen whose back button and system Back key both close it through
 * closeWithBroadcast. That method sends the local action_finish_activity broadcast, which
 * BatteryLifeActivity registers for, and then finishes this screen.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.UIUtil;

public class BatteryLifeSuccessfulActivity extends BaseActivity {
    public static void launch(final Context context) {
        Intent intent = new Intent(context, BatteryLifeSuccessfulActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initData(Context context) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_battery_life_successful;
    }

    @Override
    public void findViews(View root) {
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
    }

    @Override
    public void onClick(View view) {
        if (R.id.iv_back == view.getId()) {
            closeWithBroadcast();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and returns false, so super.onKeyDown never sees it and only the
        // broadcast-and-finish path runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithBroadcast();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void closeWithBroadcast() {
        // The intent is handed to the manager's d before finish, so the finish action always goes
        // out when this screen closes through this method.
        LocalBroadcastManager.getInstance(PGApp.getContext()).sendBroadcast(new Intent("action_finish_activity"));
        finish();

    }
}
