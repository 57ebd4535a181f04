/*
 * Stand-in for the maker's camera/doorbell device SDK (com.pg.camera.sdk), which is not available.
 * The error every stand-in camera call reports: the device is offline / not found.
 */
package com.pg.camera.sdk.exception;

public class CameraException extends Exception {

    /** No camera device could be reached. */
    public static final int DEVICE_NOT_FOUND = -1;
    /** The call needs a connected device and none is connected. */
    public static final int NOT_CONNECTED = -2;

    private final int errorCode;

    public CameraException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "CameraException{code=" + errorCode + ", message=" + getMessage() + "}";
    }
}
