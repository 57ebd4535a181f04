/*
 * The "recommended on Amazon" prompt, as remote config sends it (JSON with info, interval in
 * milliseconds and maxPop, the most times to show it). update stores it through LockerConfig;
 * initDefult stores the switched-off prompt when no config could be fetched.
 */
package com.pg.smartlocker.data.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pg.smartlocker.data.config.LockerConfig;

public class PushBean {

    private String info;
    private long interval = -1L;
    private long maxPop;

    public static void update(String json) {
        PushBean bean = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                bean = new Gson().fromJson(json, PushBean.class);
            } catch (Exception e) {
                bean = null;
            }
        }
        if (bean == null) {
            initDefult();
            return;
        }
        LockerConfig.saveAmazonRecommendedInfo(bean.info);
        LockerConfig.saveAmazonRecommendedTimeInterval(bean.interval);
        LockerConfig.saveAmazonMaxPop(bean.maxPop);
    }

    public static void initDefult() {
        LockerConfig.saveAmazonRecommendedInfo("");
        LockerConfig.saveAmazonRecommendedTimeInterval(-1L);
        LockerConfig.saveAmazonMaxPop(0L);
    }
}
