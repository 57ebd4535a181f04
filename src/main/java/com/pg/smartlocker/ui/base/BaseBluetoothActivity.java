/*
 * Base for screens that work on one lock. The BluetoothBean put into the intent by
 * startActivityWithBluetooth is read back in onInitialize. onStop and onDestroy each run the same
 * pair of BleManager calls, under different conditions. findViews is empty and getLayoutId returns
 * 0, the value BaseActivity treats as having no shared shell.
 */
package com.pg.smartlocker.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;

import com.clj.fastble.BleManager;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.UserBean;
import com.pg.smartlocker.utils.TaskUtils;
import com.pg.smartlocker.view.SwipeRefreshView;

public abstract class BaseBluetoothActivity extends CoreActivity {
    public BluetoothBean bluetoothBean;

    public boolean initFlag;

    /**
     * Read in onStop; onCreate sets it true, and a subclass that sets it false skips the
     * BleManager calls there.
     */
    public boolean shouldDisconnectBle;

    @Override
    public void findViews(View rootView) {}

    @Override
    public void onInitialize(Context context) {
        parseBluetoothBean();
        super.onInitialize(context);
    }

    /** The lock read from the intent, under the name several screens read it by. */
    public BluetoothBean getMBluetoothBean() {
        return bluetoothBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate returns, so anything set on these fields during it is
        // replaced.
        initFlag = false;
        shouldDisconnectBle = true;
    }

    private void parseBluetoothBean() {
        // Without an intent or the extra, bluetoothBean keeps its current value, which is null by
        // default.
        if (getIntent() == null || !getIntent().hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
            return;
        }
        this.bluetoothBean = (BluetoothBean) getIntent().getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH);
    }

    public static void startActivityWithBluetooth(Context context, Class cls, BluetoothBean bluetoothBean) {
        Intent intent = new Intent(context, cls);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start a screen.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        context.startActivity(intent);
    }

    public void reportShareEvent(UserBean userBean, int shareMethod) {
        try {
            // Only app-key users are reported, with their type and the share value shareMethod; any
            // exception is printed and swallowed, so reporting never reaches the caller.
            if (userBean != null) {
                if (userBean.isAppKey()) {
                    ArrayMap arrayMap = new ArrayMap();
                    arrayMap.put("Type", userBean.geteType());
                    arrayMap.put("share", Integer.valueOf(shareMethod));
                    AnalyticsManager.getInstance().logEvent("s_share_e_badge", arrayMap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissBleDialog();
        SwipeRefreshView.getInstance().clear();
        // Here the pair runs only for locks whose bean reports support for disconnecting, whatever
        // tasks are pending.
        if (bluetoothBean != null && bluetoothBean.isSupportDisconnectBle()) {
            BleManager.getInstance().disconnectAllDevice();
            BleManager.getInstance().destroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs only when TaskUtils reports no pending tasks and shouldDisconnectBle is still true.
        if (!TaskUtils.hasPendingTasks() && shouldDisconnectBle) {
            BleManager.getInstance().disconnectAllDevice();
            BleManager.getInstance().destroy();
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
