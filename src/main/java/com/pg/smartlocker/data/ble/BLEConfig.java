/*
 * The lock's BLE identity, defined once here: the service it advertises and serves, the
 * characteristics the app writes frames to and gets replies on, and the name prefix of the
 * maker's devices. No real device values are known; these are the values the app and its lock
 * stand-in agree on.
 */
package com.pg.smartlocker.data.ble;

import java.util.UUID;

public final class BLEConfig {
    /** Every device of the maker advertises a name starting with this (PGK/PGD locks, PGH hubs). */
    public static final String NAME_PREFIX = "PG";
    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    /** The app writes request frames here. */
    public static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    /** The lock notifies its reply frames here. */
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Service data UUID a hub advertises before it has its name. */
    public static final UUID HUB_SERVICE_DATA_UUID = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
    /** The services that mark one of the maker's devices in a scan, whatever its name. */
    public static final UUID[] BLE_PRIFIX = {SERVICE_UUID};
    /** Bytes per write: the default ATT MTU of 23 less its 3-byte header. */
    public static final int PACKET_SIZE = 20;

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
