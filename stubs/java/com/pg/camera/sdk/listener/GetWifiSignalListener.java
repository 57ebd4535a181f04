/*
 * Stand-in for the maker's camera/doorbell device SDK (com.pg.camera.sdk), which is not available.
 * Listener for the gateway/camera signal readings.
 */
package com.pg.camera.sdk.listener;

import com.pg.camera.sdk.exception.CameraException;

public interface GetWifiSignalListener {

    void onWifiSignal(int channel, int gwWifiSignal, int gwRfSignal, int connectType, int camRfSignal);

    void onError(CameraException exception);
}
