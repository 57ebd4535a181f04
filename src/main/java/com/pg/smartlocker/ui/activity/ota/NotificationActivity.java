/*
 * Opens from a notification: when it is the first screen of its task, it starts the main screen
 * and DfuService, and in every case it closes itself.
 */
package com.pg.smartlocker.ui.activity.ota;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pg.smartlocker.service.DfuService;
import com.pg.smartlocker.ui.activity.MainActivity;

public class NotificationActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTaskRoot()) {
            MainActivity.startMainActivity(this);
            startService(new Intent(this, DfuService.class));
        }
        finish();
    }
}
