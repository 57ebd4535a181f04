/*
 * The Nordic DFU library's firmware-update service (no.nordicsemi.android:dfu): it runs an update
 * in the background with a progress notification, and a tap on that notification opens
 * NotificationActivity, which brings the app back.
 */
package com.pg.smartlocker.service;

import android.app.Activity;

import com.pg.smartlocker.ui.activity.ota.NotificationActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return NotificationActivity.class;
    }
}
