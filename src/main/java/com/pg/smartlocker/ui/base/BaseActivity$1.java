/*
 * Runnable that swaps the activity's BLE dialog message to messageResId, only while that dialog is
 * showing.
 */
package com.pg.smartlocker.ui.base;

class BaseActivity$1 implements Runnable {
    public int messageResId;
    public BaseActivity activity;

    @Override
    public void run() {
        if (activity.bleConnectDialog.isShowing()) {
            activity.bleConnectDialog.setMessage(activity.getString(messageResId));
        }
    }
}
