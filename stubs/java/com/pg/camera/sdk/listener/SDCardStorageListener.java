/*
 * Stand-in for the maker's camera/doorbell device SDK (com.pg.camera.sdk), which is not available.
 * Listener for the device's SD card sizes.
 */
package com.pg.camera.sdk.listener;

import com.pg.camera.sdk.exception.CameraException;

public interface SDCardStorageListener {

    void onSuccess(int totalSize, int freeSize);

    void onFailure(CameraException exception);
}
