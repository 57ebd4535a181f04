/*
 * Base of the hub screens that end by binding a door sensor to the lock. startBindDoorSensor opens
 * the door-sensor guide that fits the lock (two-way sensor or plain sensor), carrying the preset and
 * pair records on; when that flow broadcasts its finish action the screen hears of it through
 * onCompleted. bindSensor opens the door-sensor setup straight away for locks whose sensor is in
 * the lock body or paired with it; bindRfDoorSensor registers a given RF sensor id for the lock on
 * its hub.
 */
package com.pg.smartlocker.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.bean.UpdateDoorSensorResponse;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.utils.UIUtil;
import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.data.bean.PairBean;
import com.pg.smartlocker.data.bean.PresetBean;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.ui.activity.hub.AddDoorSensorActivity;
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
        registerBindFinishReceiver();
        if (bluetoothBean.isSupportTwoWayDoorSensor()) {
            AddTwoWayDoorSensorGuideActivity.Companion.start(this, bluetoothBean, presetBean, pairBean);
        } else {
            AddDoorSensorGuideActivity.Companion.start(this, bluetoothBean, presetBean, pairBean);
        }
    }

    /** The sensor comes with the lock, so no guide: the setup connects to it at once. */
    public void bindSensor() {
        if (bluetoothBean == null) {
            return;
        }
        registerBindFinishReceiver();
        AddDoorSensorActivity.Companion.start(this, bluetoothBean, null, null);
    }

    /** Stores the RF door sensor rfid for the lock on its hub (rfds/update), then completes. */
    public void bindRfDoorSensor(String rfid) {
        if (bluetoothBean == null) {
            return;
        }
        showLoading();
        PGNetManager.getInstance().updateDoorSensor(bluetoothBean.getHubId(), bluetoothBean.getUuid(), bluetoothBean.getHmc(),
                        String.valueOf(bluetoothBean.getRftype()), rfid, "N", "N")
                .subscribe(new BaseSubscriber<UpdateDoorSensorResponse>() {
                    @Override
                    public void onNext(UpdateDoorSensorResponse response) {
                        super.onNext(response);
                        hideLoading();
                        if (response.isSucess()) {
                            bluetoothBean.setRfid(rfid);
                            LockerManager.getInstance().updateLocker(bluetoothBean);
                            BaseBindDoorSensorActivity.this.onCompleted();
                        } else {
                            UIUtil.showToast(response.getErrorInfo());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                        UIUtil.showToast(R.string.try_again);
                    }
                });
    }

    private void registerBindFinishReceiver() {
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
