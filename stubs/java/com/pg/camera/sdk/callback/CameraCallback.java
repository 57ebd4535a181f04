/*
 * Stand-in for the maker's camera/doorbell device SDK (com.pg.camera.sdk), which is not available.
 * Callback for an asynchronous device query.
 */
package com.pg.camera.sdk.callback;

public interface CameraCallback<T> {

    void onSuccess(T value);

    void onFailure(int errorCode);
}
