/*
 * Kinds of accessory a lock reports in its sensor list.
 */
package com.pg.smartlocker.data.bean;

public final class PeripheralType {

    public static final int TYPE_WIRELESS_SENSOR = 1;

    private PeripheralType() {
    }
}
