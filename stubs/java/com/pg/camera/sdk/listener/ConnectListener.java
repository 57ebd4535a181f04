/*
 * Stand-in for the maker's camera/doorbell device SDK (com.pg.camera.sdk), which is not available.
 * Connection listener.
 */
package com.pg.camera.sdk.listener;

import com.pg.camera.sdk.bean.HostDevBean;
import com.pg.camera.sdk.exception.CameraException;

public interface ConnectListener {

    void onStatusChanged(int status);

    void onConnected(HostDevBean hostDevBean);

    void onFailure(CameraException exception);
}
