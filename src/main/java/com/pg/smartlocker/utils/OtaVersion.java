package com.pg.smartlocker.utils;

import android.text.TextUtils;

import com.pg.smartlocker.data.api.network.response.GetOtaUpdateBean;
import com.pg.smartlocker.data.bean.BluetoothBean;

/**
 * Compares a lock's firmware with an OTA offer. The offer is new when any firmware it names
 * (main board, sub board, gateway, camera) is a higher version than the lock's own.
 */
public final class OtaVersion {

    private static final OtaVersion INSTANCE = new OtaVersion();

    private OtaVersion() {
    }

    public static OtaVersion getInstance() {
        return INSTANCE;
    }

    public boolean hasNewVersion(BluetoothBean lock, GetOtaUpdateBean offer) {
        if (lock == null || offer == null) {
            return false;
        }
        return isNewer(offer.getMainBoardVersion(), lock.getMainBoardVersion())
                || isNewer(offer.getSubBoardVersion(), lock.getSubBoardVersion())
                || isNewer(offer.getGatewayVersion(), lock.getGatewayVersion())
                || isNewer(offer.getCameraVersion(), lock.getCameraVersion());
    }

    /** True when the offer names a version and it is higher than the current one. */
    private static boolean isNewer(String offered, String current) {
        if (TextUtils.isEmpty(offered)) {
            return false;
        }
        return HexUtils.compareVersion(offered, current) > 0;
    }
}
