/*
 * The app's log entry point: hands each line to the XLog set by setLogImp, or to android.util.Log
 * before one is set.
 */
package com.pg.smartlocker.xlog;

public class Log {

    private static volatile XLog logImp;

    public static void setLogImp(XLog imp) {
        logImp = imp;
    }

    public static void i(String msg) {
        i(null, msg);
    }

    public static void i(String tag, String msg) {
        XLog imp = logImp;
        if (imp != null) {
            imp.write(tag, msg);
        } else {
            android.util.Log.i(tag == null ? "" : tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        XLog imp = logImp;
        if (imp != null) {
            imp.write("error", msg);
        } else {
            android.util.Log.e("", String.valueOf(msg));
        }
    }

    public static void appenderFlushSync(boolean sync) {
        XLog imp = logImp;
        if (imp != null) {
            imp.flush(sync);
        }
    }
}
