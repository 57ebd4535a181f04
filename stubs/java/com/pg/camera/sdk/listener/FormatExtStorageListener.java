/*
 * Stand-in for the maker's camera/doorbell device SDK (com.pg.camera.sdk), which is not available.
 * Result listener of one device setting.
 */
package com.pg.camera.sdk.listener;

import com.pg.camera.sdk.exception.CameraException;

public interface FormatExtStorageListener {

    void onSuccess();

    void onFailure(CameraException exception);
}
