/*
 * Fetches Firebase Remote Config (with the app's built-in defaults) and activates it, then tells
 * the caller whether fresh values arrived. Values are cached for FETCH_INTERVAL_SECONDS.
 */
package com.pg.smartlocker.data.config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.quarinor.smartlock.pro.R;

public class RemoteConfigManager {

    /**
     * A fetch made within an hour of the last successful fetch is answered from Firebase's cache
     * instead of the network.
     */
    private static final long FETCH_INTERVAL_SECONDS = 3600L;

    private static volatile RemoteConfigManager instance;

    public interface IRemoteConfigCallBack {
        void onConfigSuccess(FirebaseRemoteConfig remoteConfig);

        void onConfigFail(FirebaseRemoteConfig remoteConfig);
    }

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock make
     * two threads racing on the first call share one instance.
     */
    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    instance = new RemoteConfigManager();
                }
            }
        }
        return instance;
    }

    public void fetchConfig(IRemoteConfigCallBack callBack) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(FETCH_INTERVAL_SECONDS)
                .build());
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // The listener gets the same remoteConfig either way; when the fetch fails, its getters
        // still return previously activated values or the defaults from remote_config_defaults.
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            // Without a callback the fetch and activation still happen; only the notice is
            // skipped.
            if (callBack == null) {
                return;
            }
            if (task.isSuccessful()) {
                callBack.onConfigSuccess(remoteConfig);
            } else {
                callBack.onConfigFail(remoteConfig);
            }
        });
    }
}
