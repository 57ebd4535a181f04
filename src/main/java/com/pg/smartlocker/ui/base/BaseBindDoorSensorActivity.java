/*
 * Base of the hub screens that end by binding a door sensor to the lock. startBindDoorSensor opens
 * the door-sensor guide that fits the lock (two-way sensor or plain sensor), carrying the preset and
 * pair records on; when that flow broadcasts its finish action the screen hears of it through
 * onCompleted.
 */
package com.pg.smartlocker.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.bean.PairBean;
import com.pg.smartlocker.data.bean.PresetBean;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.ui.activity.hub.AddDoorSensorGuideActivity;
import com.pg.smartlocker.ui.activity.hub.AddTwoWayDoorSensorGuideActivity;

public abstract class BaseBindDoorSensorActivity extends BaseBluetoothActivity {

    private BroadcastReceiver bindFinishReceiver;

    /** Called once the door-sensor flow started by startBindDoorSensor has finished. */
    public abstract void onCompleted();

    public void startBindDoorSensor(PresetBean presetBean, PairBean pairBean) {
        if (bluetoothBean == null) {
            return;
        }
        if (bindFinishReceiver == null) {
            bindFinishReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onCompleted();
                }
            };
            LocalBroadcastManager.getInstance(PGApp.getInstance())
                    .registerReceiver(bindFinishReceiver, new IntentFilter("action_finish_activity"));
        }
        if (bluetoothBean.isSupportTwoWayDoorSensor()) {
            AddTwoWayDoorSensorGuideActivity.Companion.start(this, bluetoothBean, presetBean, pairBean);
        } else {
            AddDoorSensorGuideActivity.Companion.start(this, bluetoothBean, presetBean, pairBean);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bindFinishReceiver != null) {
            IntentConfig.unregisterReceiver(bindFinishReceiver);
            bindFinishReceiver = null;
        }
    }
}
