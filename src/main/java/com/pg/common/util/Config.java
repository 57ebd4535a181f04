/*
 * Folders the app writes to, under its own external files folder (no storage permission needed);
 * each path ends with a separator and its folder exists once this class is loaded.
 */
package com.pg.common.util;

import android.content.Context;

import com.pg.smartlocker.PGApp;

import java.io.File;

public class Config {

    public static final String BASE_PATH_OUT = dir(null);
    public static final String BASE_CACHE_PATH = dir("cache");
    public static final String OTA_PATH = dir("ota");
    public static final String LOG_PATH = dir("log");
    public static final String QUARINOR_LOG_PATH = dir("xlog");
    public static final String FEEDBACK_PATH = dir("feedback");
    public static final String SHARE_PATH = dir("share");
    public static final String SNAPSHOT_PATH = dir("snapshot");
    public static final String VIDEO_PATH = dir("video");
    public static final String VIDEO_IMAGE_PATH = dir("video_image");
    public static final String AVATAR_PATH = dir("avatar") + "avatar.jpg";

    private static String dir(String name) {
        Context context = PGApp.getContext();
        File base = null;
        if (context != null) {
            base = context.getExternalFilesDir(null);
            if (base == null) {
                base = context.getFilesDir();
            }
        }
        if (base == null) {
            base = new File(System.getProperty("java.io.tmpdir"), "smartlocker");
        }
        File folder = name == null ? base : new File(base, name);
        folder.mkdirs();
        return folder.getAbsolutePath() + File.separator;
    }
}
