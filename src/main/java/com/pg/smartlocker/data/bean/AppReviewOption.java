/*
 * The "in_app_review" remote-config option: how many days after install the first review prompt
 * may show, and how many days must pass between later prompts. LockerConfig turns both into
 * milliseconds; the getters return long so that the product cannot overflow an int.
 */
package com.pg.smartlocker.data.bean;

public class AppReviewOption {

    private long installReviewDays;
    private long everyTimeDays;

    public long getInstallReviewDays() {
        return installReviewDays;
    }

    public long getEveryTimeDays() {
        return everyTimeDays;
    }
}
