/*
 * Stand-in for the maker's analytics module (com.pg.firebase.AnalyticsManager), which is not
 * available. It is a plain sink: every event is written to the Android log under the tag
 * "Analytics", together with the user properties set through setUserType/setHasVideoLock.
 * Nothing is sent anywhere.
 */
package com.pg.firebase;

import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public final class AnalyticsManager {

    private static final String TAG = "Analytics";
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();
    // One id per app process; the real module kept an analytics app-instance id.
    private static final String CLIENT_ID = UUID.randomUUID().toString();

    private String userType = "";
    private boolean hasVideoLock;

    private AnalyticsManager() {
    }

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public static String getClientId() {
        return CLIENT_ID;
    }

    /** The analytics user id; nothing sets one in this stand-in, so it is empty. */
    public static String getUserId() {
        return "";
    }

    public void setUserType(String type) {
        userType = type == null ? "" : type;
        log("user_property", "userType=" + userType);
    }

    public void setHasVideoLock(boolean hasVideoLock) {
        this.hasVideoLock = hasVideoLock;
        log("user_property", "hasVideoLock=" + hasVideoLock);
    }

    public void logEvent(String event, String value) {
        log(event, value);
    }

    public void logEvent(String event, String key, Object value) {
        log(event, key + "=" + value);
    }

    public void logEvent(String event, Map<String, ?> params) {
        log(event, String.valueOf(params));
    }

    public void logEvent(String event, Bundle bundle) {
        StringBuilder params = new StringBuilder("{");
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                if (params.length() > 1) {
                    params.append(", ");
                }
                params.append(key).append('=').append(bundle.get(key));
            }
        }
        log(event, params.append('}').toString());
    }

    public void logError(String code, String message) {
        log("error", "code=" + code + " message=" + message);
    }

    public void logKeyType(String type) {
        log("key_type", "type=" + type);
    }

    public void logCheckIn(String type) {
        log("check_in", "type=" + type);
    }

    private void log(String event, String params) {
        Log.i(TAG, event + " " + params + " [userType=" + userType + ", hasVideoLock=" + hasVideoLock + "]");
    }
}
