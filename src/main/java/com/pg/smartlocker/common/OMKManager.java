/*
 * Offline master keys (OMK): a long-term key added to this phone registers its holder for the
 * lock's offline access codes, so that the holder can make codes of the lock. Registering sets
 * the lock's OAC up on this phone (OACManager.syncOac: the generator kept for the lock is
 * uploaded; with none kept it fails) before the key is checked in.
 */
package com.pg.smartlocker.common;

import com.pg.smartlocker.data.bean.BluetoothBean;

public class OMKManager {

    private static final OMKManager INSTANCE = new OMKManager();

    public static OMKManager getInstance() {
        return INSTANCE;
    }

    public void registerOmk(BluetoothBean bean, OACManager.OnListener listener) {
        OACManager.getInstance().syncOac(bean, listener);
    }
}
