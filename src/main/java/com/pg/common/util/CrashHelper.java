/*
 * A throwable as log text: the app version and device when a context is given, then the stack.
 */
package com.pg.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHelper {

    public static String getCrashInfo(Throwable e) {
        StringWriter writer = new StringWriter();
        // printStackTrace writes the whole chain, including causes and suppressed exceptions, into
        // the in-memory writer, so the text matches what the console would show.
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    @SuppressWarnings("deprecation")
    public static String getCrashInfo(Throwable e, Context context) {
        StringBuilder sb = new StringBuilder();
        // With a null context the version line is left out, and only the device line and the stack
        // are written.
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // versionCode is the deprecated int field, which is why the method suppresses
                // deprecation warnings; any lookup failure just drops this line.
                sb.append("version: ").append(info.versionName).append(" (").append(info.versionCode).append(")\n");
            } catch (Exception ignored) {
                // the version is left out
            }
        }
        // The device line is always written, even when the version lookup failed.
        sb.append("device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(", Android ").append(Build.VERSION.RELEASE).append('\n');
        return sb.append(getCrashInfo(e)).toString();
    }
}
