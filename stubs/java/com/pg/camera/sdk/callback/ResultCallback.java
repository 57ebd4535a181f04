/*
 * Stand-in for the maker's camera/doorbell device SDK (com.pg.camera.sdk), which is not available.
 * Single-result callback for camera settings and queries.
 */
package com.pg.camera.sdk.callback;

public interface ResultCallback<T> {

    void onResult(T result);
}
