/*
 * Stand-in for the maker's camera/doorbell device SDK (com.pg.camera.sdk), which is not available.
 * Result listener of setting the gateway time zone; the app's own time-zone helpers report through it too, some with the offset they set and some without.
 */
package com.pg.camera.sdk.listener;

import com.pg.camera.sdk.exception.CameraException;

public interface SetGatewayTimeZoneListener {

    void onSuccess(String result);

    default void onSuccess() {
        onSuccess(null);
    }

    void onFailure(CameraException exception);
}
