/*
 * Notification setting of a WiFi low-energy lock, stored per lock and account as JSON by
 * LockerConfig.saveWleNotificationSetting; createDefault is what a lock reads before anything
 * was saved.
 */
package com.pg.smartlocker.data.bean;

public class WleNotificationSetting {

    public static WleNotificationSetting createDefault() {
        return new WleNotificationSetting();
    }
}
