/*
 * Stand-in for the maker's camera/doorbell device SDK (com.pg.camera.sdk), which is not available.
 * Listener for starting a live session.
 */
package com.pg.camera.sdk.listener;

import com.pg.camera.sdk.exception.CameraException;

public interface LiveListener {

    void onLiveSuccess(int mainToken, int cameraToken, int mainInstructToken, int actionMode);

    void onFailure(CameraException exception);
}
