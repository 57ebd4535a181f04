package com.pg.smartlocker.utils;

import com.pg.smartlocker.PGApp;

/**
 * Foreground/background state of the app, as tracked by {@link PGApp}'s activity lifecycle
 * callbacks: the app is in the foreground while at least one of its activities is started.
 */
public final class ForegroundCallbacks {

    private static final ForegroundCallbacks INSTANCE = new ForegroundCallbacks();

    private ForegroundCallbacks() {
    }

    public static ForegroundCallbacks getInstance() {
        return INSTANCE;
    }

    public boolean isForeground() {
        return PGApp.isForeground;
    }

    public boolean isBackground() {
        return !PGApp.isForeground;
    }
}
