/*
 * Responds to a ProcessorDialog choice for LiveFragment. Confirming connects the P2P camera, while
 * cancelling switches the UI back to the BLE mode layout and scans and connects, with
 * startLazyLoad run as the completion callback.
 */
package com.pg.smartlocker.ui.fragment;

import android.view.View;

import com.pg.common.util.LogUtils;
import com.pg.smartlocker.common.ProcessorDialog;

class LiveFragmentProcessorCallback implements ProcessorDialog {
    public final LiveFragment fragment;

    public LiveFragmentProcessorCallback(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        LiveFragment.connectP2pCameraFrom(fragment);
    }

    @Override
    public void onCancel() {
        LiveFragment.getBleModeLayout(fragment).setVisibility(View.VISIBLE);
        LiveFragment.getLoadingText(fragment).setVisibility(View.GONE);
        LiveFragment.getLiveButton(fragment).setVisibility(View.GONE);
        LiveFragment.scanAndConnectFrom(fragment, () -> startLazyLoad());
    }

    public final void startLazyLoad() {
        LogUtils.i("devaaaa", "startLazy 0");
        // Shows the loading state before querying lock status with argument 1.
        LiveFragment.showLoadingStateFrom(fragment);
        LiveFragment.queryLockStatusFrom(fragment, 1);
    }
}
