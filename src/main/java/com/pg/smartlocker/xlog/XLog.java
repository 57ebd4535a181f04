/*
 * The app's log writer: appends each line, with its time and tag, to <logDir>/<prefix>.log, and
 * starts a new file (the old one kept as <prefix>.1.log) once the file reaches the maximum size.
 * With the console open, each line also goes to android.util.Log. enableCrash writes an uncaught
 * exception to the log before the previous handler runs. LogUtils.initLog configures it.
 */
package com.pg.smartlocker.xlog;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class XLog {

    private long maxFileSize = 1024 * 1024;
    private boolean consoleLogOpen = true;
    private File logFile;

    public void enableCrash(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            StringWriter trace = new StringWriter();
            error.printStackTrace(new PrintWriter(trace));
            write("crash", trace.toString());
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    public void setMaxFileSize(int level, long size) {
        maxFileSize = size;
    }

    public void setConsoleLogOpen(int level, boolean open) {
        consoleLogOpen = open;
    }

    /** Log files go to logDir; cacheDir is used where logDir cannot be made. */
    public void appenderOpen(int level, int mode, String cacheDir, String logDir, String prefix, int format) {
        File dir = new File(logDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dir = new File(cacheDir);
        }
        logFile = new File(dir, prefix + ".log");
    }

    public synchronized void write(String tag, String msg) {
        if (consoleLogOpen) {
            android.util.Log.i(tag == null ? "" : tag, String.valueOf(msg));
        }
        if (logFile == null) {
            return;
        }
        if (logFile.length() >= maxFileSize) {
            File old = new File(logFile.getParentFile(), logFile.getName().replace(".log", ".1.log"));
            old.delete();
            logFile.renameTo(old);
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter out = new FileWriter(logFile, true)) {
            out.write(time + " " + (tag == null ? "" : tag + " ") + msg + "\n");
        } catch (IOException e) {
            android.util.Log.e("XLog", "cannot write " + logFile, e);
        }
    }

    /** Each line is written when it is logged, so there is nothing left to flush. */
    public void flush(boolean sync) {
    }
}
