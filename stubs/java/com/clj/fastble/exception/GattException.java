/*
 * Stand-in for FastBle's com.clj.fastble.exception.GattException (FastBle is not served here): a
 * failed GATT operation with the status the stack gave.
 */
package com.clj.fastble.exception;

public class GattException extends BleException {
    private final int gattStatus;

    public GattException(int gattStatus) {
        super(ERROR_CODE_GATT, "Gatt Exception Occurred! status " + gattStatus);
        this.gattStatus = gattStatus;
    }

    public int getGattStatus() {
        return gattStatus;
    }
}
