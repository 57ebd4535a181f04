/*
 * Floating-action screen that works on one lock: the BluetoothBean put into the intent under
 * BluetoothBean.EXTRA_BLUETOOTH is read back before the screen's data hooks run, and the BLE
 * connections are released when the screen is destroyed for locks that support disconnecting.
 */
package com.pg.smartlocker.ui.base.floating;

import android.content.Context;

import com.clj.fastble.BleManager;
import com.pg.smartlocker.data.bean.BluetoothBean;

public abstract class FloatActionBluetoothActivity extends BaseFloatActionActivity {

    public BluetoothBean bluetoothBean;

    @Override
    public void onInitialize(Context context) {
        if (getIntent() != null && getIntent().hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
            bluetoothBean = (BluetoothBean) getIntent().getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH);
        }
        super.onInitialize(context);
    }

    /** The lock read from the intent, under the name several screens read it by. */
    public BluetoothBean getMBluetoothBean() {
        return bluetoothBean;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissBleDialog();
        if (bluetoothBean != null && bluetoothBean.isSupportDisconnectBle()) {
            BleManager.getInstance().disconnectAllDevice();
            BleManager.getInstance().destroy();
        }
    }
}
