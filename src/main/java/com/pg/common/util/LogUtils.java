/*
 * Routes the app's log text to the xlog Log class, and routes long text to android.util.Log in
 * chunks. The String entry points pass text to a Log method under a fixed or given tag. The
 * resource-id overloads first build the text from a string resource and then take the same path.
 * Both logJson overloads turn key-value data into JSON with one shared Gson instance before
 * logging it. initLog builds and configures an XLog instance and passes it to Log.setLogImp, but
 * only when running in the main process.
 */
package com.pg.common.util;

import android.app.ActivityManager;
import android.content.Context;

import com.google.gson.Gson;
import com.pg.common.DES3Utils;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.utils.Util;
import com.pg.smartlocker.xlog.Log;
import com.pg.smartlocker.xlog.XLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogUtils {

    /**
     * Both paths are built from Config.LOG_PATH when the class loads.
     */
    public static final String commandLogFilePath = Config.LOG_PATH + "command.log";
    public static final String testOACLogFilePath = Config.LOG_PATH + "oac.log";

    private final static String TAG = "com.pg.smartlocker";
    /**
     * A single Gson instance serves both logJson overloads; Gson instances are thread-safe, so
     * concurrent callers can share it.
     */
    private static final Gson gson = new Gson();
    /**
     * Chunk size used by logLongMessage; text of exactly 4000 characters is still logged in a
     * single call.
     */
    private static final int MAX_LOG_LENGTH = 4000;

    /**
     * Formats the resource string with formatArgs through Util.getText, then hands the same text
     * to both logInfo and logDebug, so one call reaches Log twice, once under the "info" tag.
     */
    public static void log(int resId, Object... formatArgs) {
        String log = Util.getText(resId, formatArgs);
        LogUtils.logInfo(log);
        LogUtils.logDebug(log);
    }

    /**
     * Reads the raw string, with no format arguments, through the application context,
     * then takes the two-way path of log(String).
     */
    public static void log(int resId) {
        String log = PGApp.getContext().getResources().getString(resId);
        LogUtils.log(log);
    }

    public static void log(String log) {
        LogUtils.logInfo(log);
        LogUtils.logDebug(log);
    }

    /**
     * Finds this process's name by matching Process.myPid against the running app processes.
     * Returns null when the system gives no list or no entry matches, which initLog treats as "not
     * the main process".
     */
    private static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {

            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Maps an android.util.Log priority to the matching call. The default label sits on the INFO
     * case, so an unknown value such as 0 or 99 is logged at info level, and ASSERT goes to wtf.
     */
    private static void logByLevel(String tag, String msg, int level) {
        switch (level) {
            default:
            case android.util.Log.INFO:
                android.util.Log.i(tag, msg);
                break;
            case android.util.Log.VERBOSE:
                android.util.Log.v(tag, msg);
                break;
            case android.util.Log.DEBUG:
                android.util.Log.d(tag, msg);
                break;
            case android.util.Log.WARN:
                android.util.Log.w(tag, msg);
                break;
            case android.util.Log.ERROR:
                android.util.Log.e(tag, msg);
                break;
            case android.util.Log.ASSERT:
                android.util.Log.wtf(tag, msg);
                break;
        }
    }

    /**
     * Builds "simpleName:method:message" and sends it to logDebug; for example, class UserDao,
     * "insert" and "ok" give "UserDao:insert:ok".
     */
    public static <T> void logDBInfo(Class<T> clazz, String method, String message) {
        String log = clazz.getSimpleName() + ":" + method + ":" + message;

        LogUtils.logDebug(log);
    }

    /**
     * A single Map argument binds to this overload rather than to the varargs one; with Gson
     * defaults, entries whose value is null are left out of the JSON.
     */
    public static void logJson(Map<String, Object> param) {
        String msg = gson.toJson(param);
        LogUtils.logDebug(msg);
    }

    /**
     * Reads the varargs as alternating keys and values: ("id", 5, "name", "a") becomes
     * {"id":5,"name":"a"}, although HashMap does not keep that order. An odd count, or a key that
     * is not a String (null included), throws IllegalArgumentException before anything is logged.
     * A repeated key keeps its last value, and no arguments give "{}".
     */
    public static void logJson(Object... param) {
        if(param.length % 2 != 0) {
            throw new IllegalArgumentException("Arguments should be in pairs as key-value.");
        }

        Map<String, Object> map = new HashMap<>();
        for(int i = 0; i < param.length; i += 2) {
            Object key = param[i];
            if(!(key instanceof String)) {
                throw new IllegalArgumentException("Key must be a string.");
            }

            Object value = param[i + 1];
            map.put((String)key, value);
        }

        String msg = gson.toJson(map);
        LogUtils.logDebug(msg);
    }

    public static void logDebug(int resId) {
        String log = PGApp.getContext().getResources().getString(resId);
        LogUtils.logDebug(log);
    }

    public static void logToRf(String log) {
        Log.i("rfLog", log);
    }

    public static void pushLog(String log) {
        Log.i("pushLog", log);
    }

    public static void logDebug(int resId, Object... formatArgs) {
        String log = Util.getText(resId, formatArgs);
        LogUtils.logDebug(log);
    }

    public static void logDebug(String msg) {
        logDebug(msg, true);
    }

    /**
     * Passes msg to Log.i with no tag; logDebug(String), the logDebug resource overloads, logE and
     * encryptLog all end here.
     */
    public static void logDebug(String msg, boolean logFile) {
        Log.i(msg);
    }

    public static void logInfo(int resId, Object... formatArgs) {
        String log = Util.getText(resId, formatArgs);
        LogUtils.logInfo(log);
    }

    public static void logE(String msg) {
    }

    /**
     * Turns the throwable and context into text with CrashHelper, then logs that text through
     * logDebug.
     */
    public static void logE(Throwable e, Context context) {
        String crashInfo = CrashHelper.getCrashInfo(e, context);
        logDebug(crashInfo);
    }

    public static void logE(Throwable e) {
        String crashInfo = CrashHelper.getCrashInfo(e);
        logDebug(crashInfo);
    }

    public static void logInfo(String msg) {
        logInfo(msg, true);
    }

    /**
     * Sends msg under the fixed tag "info"; every logInfo overload and every log overload ends
     * here.
     */
    public static void logInfo(String msg, boolean printFile) {
        Log.i("info", msg);
    }

    public static void logDebug(String tag, String msg) {
        logDebug(tag, msg, true);
    }

    /**
     * Passes the caller's tag and msg to Log.i.
     */
    public static void logDebug(String tag, String msg, boolean logFile) {
        Log.i(tag, msg);
    }

    /**
     * Splits text longer than MAX_LOG_LENGTH into 4000-character chunks and logs them in order at
     * logLevel through logByLevel. For example, 9000 characters give chunkCount 2 and the chunks
     * [0,4000), [4000,8000) and the last 1000 characters. Text of 4000 characters or fewer goes
     * out in one call, and null logs nothing.
     */
    public static void logLongMessage(String tag, String message, int logLevel) {

        if (null != message) {
            if (message.length() > MAX_LOG_LENGTH) {
                int chunkCount = message.length() / MAX_LOG_LENGTH;
                for (int i = 0; i <= chunkCount; i++) {
                    int max = MAX_LOG_LENGTH * (i + 1);
                    // When the chunk end reaches the text length, the tail is taken with the
                    // one-argument substring, so the end index never goes past length().
                    if (max >= message.length()) {
                        logByLevel(tag, message.substring(MAX_LOG_LENGTH * i), logLevel);
                    } else {
                        logByLevel(tag, message.substring(MAX_LOG_LENGTH * i, max), logLevel);
                    }
                }
            } else {
                logByLevel(tag, message, logLevel);
            }
        }

    }

    public static void i(String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void i(String tag, Throwable e) {
    }

    public static void v(String msg) {
    }

    public static void d(String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void test(String msg) {
    }

    public static void test(String value, int m, int l) {
    }

    public static void crash(String msg) {
        Log.e(msg);
    }

    public static void encryptLog(int resId, Object... formatArgs) {
        String log = Util.getText(resId, formatArgs);
        LogUtils.encryptLog(log);
    }

    /**
     * Passes msg through DES3Utils.encryptForLog and logs the returned text through logDebug; the resource
     * overload above formats first and then comes here.
     */
    public static void encryptLog(String msg) {
        msg = DES3Utils.encryptForLog(msg);
        logDebug(msg, true);
    }

    public static void debugCommand(String msg) {
    }

    public static void debugCommand(String tag, String msg) {
    }

    /**
     * True only for "13" or "14", ignoring case; a null val throws NullPointerException.
     */
    public static boolean isDebug(String val) {
        return val.equalsIgnoreCase("14") || val.equalsIgnoreCase("13");
    }

    public static void flush() {
        Log.appenderFlushSync(true);
    }

    /**
     * Other processes, including one whose name cannot be found, return without touching Log. The
     * name check ignores case, so a process named "com.x:push" does not match package "com.x" and
     * is skipped.
     */
    public static void initLog(Context context) {
        String processName = getProcessName(context);
        String pn = context.getPackageName();

        boolean isMainProcess = processName != null && processName.equalsIgnoreCase(pn);
        if (!isMainProcess) {
            return;
        }

        synchronized (LogUtils.class.getSimpleName()) {
            // 1024 * 512 = 524288 bytes, passed to setMaxFileSize.
            int maxFileSize = 1024 * 512;

            String logLocation = Config.QUARINOR_LOG_PATH;
            String cachePath = context.getApplicationContext().getCacheDir().getAbsolutePath();

            XLog impl = new XLog();
            impl.enableCrash(context);
            impl.setMaxFileSize(0, maxFileSize);
            int logFormat = 0;

            impl.setConsoleLogOpen(0, false);

            // Gives the appender the app cache directory and Config.QUARINOR_LOG_PATH as its two
            // paths and "log" as its name argument. It runs after the size and console settings,
            // so impl is fully configured by the time setLogImp hands it to Log.
            impl.appenderOpen(2, 0, cachePath, logLocation, "log", logFormat);

            Log.setLogImp(impl);

        }


    }

}
