/*
 * A failed lock command: the error code and text of the reply, or of the BLE failure that ended
 * the exchange before any reply came.
 */
package com.pg.smartlocker.data;

import com.clj.fastble.exception.BleException;
import com.pg.smartlocker.data.ble.BleData;

public class CmdException extends Exception {

    private final int errorCode;
    private final String errorMessage;
    private BleException bleException;
    private BleData request;

    public CmdException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public CmdException(BleException bleException) {
        this(bleException == null ? -1 : bleException.getCode(),
                bleException == null ? null : bleException.getDescription());
        this.bleException = bleException;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public BleException getBleException() {
        return bleException;
    }

    /** The frame of the command that failed, when the failure came from the command queue. */
    public BleData getRequest() {
        return request;
    }

    public void setRequest(BleData request) {
        this.request = request;
    }

    public int getCode() {
        return errorCode;
    }

    public String getInfo() {
        return errorMessage;
    }

    public String getErrorMsg() {
        return errorMessage;
    }

    public String getErrorInfo() {
        return errorMessage;
    }

    public String getErrorDetail() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "CmdException{errorCode=" + errorCode + ", errorMessage='" + errorMessage + "'}";
    }
}
