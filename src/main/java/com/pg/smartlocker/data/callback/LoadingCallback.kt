/*
 * Lets a check that talks to the lock or the cloud (for example DeviceLimitClient) show and hide
 * the caller's loading view.
 */
package com.pg.smartlocker.data.callback

interface LoadingCallback {
    fun showLoading()
    fun hideLoading()
}
