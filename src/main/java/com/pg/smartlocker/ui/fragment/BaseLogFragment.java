/*
 * Base of the record pages (unlock records, event stream, Seam logs): a lazily built home page
 * (HostLazyFragment) whose content exists only while it is shown. reportRefresh logs each reload
 * of a date range to analytics, with how it was started ("1" automatic, "2" by the user).
 */
package com.pg.smartlocker.ui.fragment;

import android.util.ArrayMap;

import com.pg.firebase.AnalyticsManager;

public abstract class BaseLogFragment extends HostLazyFragment {

    public void reportRefresh(long startTime, long endTime, String trigger) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("type", trigger);
        params.put("days", Math.max(1, (endTime - startTime + DAY_MILLIS - 1) / DAY_MILLIS));
        AnalyticsManager.getInstance().logEvent("unlock_record_refresh", params);
    }

    /** Same as reportRefresh (the name the unlock record page uses). */
    public void trackDateRange(long startTime, long endTime, String trigger) {
        reportRefresh(startTime, endTime, trigger);
    }

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
}
