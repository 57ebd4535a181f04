/*
 * Keeps the app lock armed while it is on: the service listens for the screen turning off and,
 * when the app lock is open and one of the app's screens is in front, asks for the app-lock
 * password again (PGApp.lockApp), so the app is locked when the phone is woken. SplashScreen and
 * AppLockActivity start it when a password is set and stop it when the lock is turned off.
 */
package com.pg.smartlocker.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.pg.common.util.LogUtils;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.config.LockerConfig;

public class LockerService extends Service {

    private BroadcastReceiver screenOffReceiver;

    public static void start(Context context) {
        try {
            context.startService(new Intent(context, LockerService.class));
        } catch (IllegalStateException e) {
            // Android 8+ refuses background starts; the next start from a screen arms it.
            LogUtils.i("LockerService", "start refused: " + e.getMessage());
        }
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, LockerService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        screenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())
                        && LockerConfig.isAppLockOpen() && PGApp.isForeground) {
                    PGApp.getInstance().lockApp();
                }
            }
        };
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without a password there is nothing to guard.
        if (!LockerConfig.isAppLockOpen()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
            screenOffReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
