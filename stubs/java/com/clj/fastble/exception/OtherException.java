/*
 * Stand-in for FastBle's com.clj.fastble.exception.OtherException (FastBle is not served here):
 * a failure that is neither a GATT status nor a timeout, told apart by its description.
 */
package com.clj.fastble.exception;

public class OtherException extends BleException {
    public OtherException(String description) {
        super(ERROR_CODE_OTHER, description);
    }
}
