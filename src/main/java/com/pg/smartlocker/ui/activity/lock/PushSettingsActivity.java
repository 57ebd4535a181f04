/*
 * The custom push events of a lock with a push channel. They are the same lock-state flags that
 * DoorbellPushEventActivity shows and writes; a push-channel lock is opened without a loaded lock
 * state, so this screen reads it itself (the lock-state query of DoorbellSmartAlertActivity, which
 * its initData runs when mInitViewFlag is set) and fills the switches when it arrives.
 */
package com.pg.smartlocker.ui.activity.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.ui.activity.sys.DoorbellPushEventActivity;

public class PushSettingsActivity extends DoorbellPushEventActivity {

    public static void launch(Context context, BluetoothBean bluetoothBean) {
        Intent intent = new Intent(context, PushSettingsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        context.startActivity(intent);
    }

    @Override
    public void findViews(View v) {
        super.findViews(v);
        mInitViewFlag = true;
    }

    @Override
    public void initData(Context context) {
        // A state cached for another lock must not fill this lock's switches before the query
        // answers.
        mLockState = null;
        super.initData(context);
    }
}
