/*
 * Stand-in for the maker's camera/doorbell device SDK (com.pg.camera.sdk), which is not available.
 * Result listener of changing the gateway's password: done, refused (wrong password) or failed.
 */
package com.pg.camera.sdk.listener;

import com.pg.camera.sdk.exception.CameraException;

public interface SetGatewayPasswordListener {

    void onSuccess();

    void onPasswordError();

    void onFailure(CameraException exception);
}
