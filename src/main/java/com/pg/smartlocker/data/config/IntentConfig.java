/*
 * The app's in-process broadcast channel: screens tell each other to finish or refresh by sending
 * an action string through the app-wide LocalBroadcastManager, and receivers register for one or
 * more of those actions.
 */
package com.pg.smartlocker.data.config;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pg.smartlocker.PGApp;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class IntentConfig {

    /** Actions sent since they were last cleared with clearAction. */
    private static final Set<String> pendingActions = Collections.synchronizedSet(new HashSet<>());

    private static LocalBroadcastManager manager() {
        return LocalBroadcastManager.getInstance(PGApp.getInstance());
    }

    public static void sendBroadcast(String action) {
        if (action == null) {
            return;
        }
        pendingActions.add(action);
        manager().sendBroadcast(new Intent(action));
    }

    public static void clearAction(String action) {
        pendingActions.remove(action);
    }

    public static void registerReceiver(BroadcastReceiver receiver, String... actions) {
        if (receiver == null || actions == null || actions.length == 0) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        manager().registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        if (receiver != null) {
            manager().unregisterReceiver(receiver);
        }
    }
}
