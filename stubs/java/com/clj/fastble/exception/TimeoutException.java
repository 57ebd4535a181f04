/*
 * Stand-in for FastBle's com.clj.fastble.exception.TimeoutException (FastBle is not served here):
 * an operation, such as a connect, that did not end within its time-out.
 */
package com.clj.fastble.exception;

public class TimeoutException extends BleException {
    public TimeoutException() {
        super(ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!");
    }
}
