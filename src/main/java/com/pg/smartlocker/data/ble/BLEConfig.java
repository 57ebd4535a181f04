/*
 * The lock's BLE identity, defined once here: the service it advertises and serves, and the
 * characteristics the app writes frames to and gets replies on. Locks advertise names containing
 * PGK or PGD, hubs PGH (ScannerHubDataSource reads them). No real device values are known; these
 * are the values the app and its lock stand-in agree on.
 */
package com.pg.smartlocker.data.ble;

import java.util.UUID;

public final class BLEConfig {
    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    /** The app writes request frames here. */
    public static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    /** The lock notifies its reply frames here. */
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    /** The services that mark one of the maker's devices in a scan, whatever its name. */
    public static final UUID[] BLE_PRIFIX = {SERVICE_UUID};

    private BLEConfig() {
    }

    /** The services a lock is scanned for. */
    public static UUID[] getServiceUuid() {
        return new UUID[]{SERVICE_UUID};
    }

    /** The services a scan for locks to bind filters on. */
    public static UUID[] getScanConfig() {
        return getServiceUuid();
    }
}
