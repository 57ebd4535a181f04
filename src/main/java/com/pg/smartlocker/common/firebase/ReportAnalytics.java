/*
 * Timing and outcome events of the app's main jobs (start, login, register, bind, lock commands,
 * requests), each sent as one analytics event with its parameters.
 */
package com.pg.smartlocker.common.firebase;

import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.data.bean.BluetoothBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds each event as a fresh map of parameters and hands it to AnalyticsManager under a fixed
 * event name. Timed events take a start time in milliseconds from the caller and send the time
 * since then as duration; lock events begin from the lock's model and version through lock(bean)
 * and add their own keys. The one instance also keeps appStartTime, which reportAppStart measures
 * from and reset restarts. Several methods are second names that forward to another, such as
 * logCmdTime and logCmdError.
 */
public class ReportAnalytics {

    /**
     * Sent by name as the type of a register event: PHONE gives "PHONE".
     */
    public enum RegisterEnum {
        EMAIL, PHONE, CODE
    }

    /**
     * Created when the class loads, so appStartTime starts then unless reset moves it.
     */
    private static final ReportAnalytics INSTANCE = new ReportAnalytics();

    private long appStartTime = System.currentTimeMillis();

    public static ReportAnalytics getInstance() {
        return INSTANCE;
    }

    /**
     * Wall-clock milliseconds, so start must also come from System.currentTimeMillis; a start of
     * 10000 read at 12500 gives 2500.
     */
    private static long since(long start) {
        return System.currentTimeMillis() - start;
    }

    /**
     * Returns a new mutable map on each call so callers can add keys; a null bean gives an empty
     * map, and both values are sent as text.
     */
    private static Map<String, Object> lock(BluetoothBean bean) {
        Map<String, Object> params = new HashMap<>();
        if (bean != null) {
            params.put("model", String.valueOf(bean.getLockType()));
            params.put("version", String.valueOf(bean.getVersion()));
        }
        return params;
    }

    private static String name(Object cmd) {
        // The simple name of the command object's class, or an empty string for null or for an
        // anonymous class.
        return cmd == null ? "" : cmd.getClass().getSimpleName();
    }

    private void log(String event, Map<String, Object> params) {
        // Goes straight to AnalyticsManager instead of through AnalyticsReportManager; both end in
        // the same logEvent call.
        AnalyticsManager.getInstance().logEvent(event, params);
    }

    /** Starts the clock of a new scan-and-bind. */
    public void reset() {
        appStartTime = System.currentTimeMillis();
    }

    public void reportAppStart() {
        Map<String, Object> params = new HashMap<>();
        // Time since the class loaded or since the last reset.
        params.put("duration", since(appStartTime));
        log("app_start", params);
    }

    public void reportDeviceState() {
        Map<String, Object> params = new HashMap<>();
        params.put("os", android.os.Build.VERSION.SDK_INT);
        params.put("device", android.os.Build.MODEL);
        log("device_state", params);
    }

    public void reportLogin(long startTime, String result, int lockCount) {
        Map<String, Object> params = new HashMap<>();
        params.put("duration", since(startTime));
        // String.valueOf turns a null result into the text "null" rather than leaving the key out.
        params.put("result", String.valueOf(result));
        params.put("locks", lockCount);
        log("login", params);
    }

    public void reportRegisterTime(long startTime, RegisterEnum type) {
        Map<String, Object> params = new HashMap<>();
        params.put("duration", since(startTime));
        // type must not be null, as name() is called on it.
        params.put("type", type.name());
        log("register", params);
    }

    public void reportScanTime(long scanStartTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("duration", since(scanStartTime));
        log("scan", params);
    }

    public void reportBindDuration(BluetoothBean bean, long startTime) {
        Map<String, Object> params = lock(bean);
        params.put("duration", since(startTime));
        log("bind_duration", params);
    }

    public void reportBindSuccess(BluetoothBean bean, long startTime) {
        // Same parameters as bind_duration; only the event name differs.
        Map<String, Object> params = lock(bean);
        params.put("duration", since(startTime));
        log("bind_success", params);
    }

    public void reportCmdDuration(BluetoothBean bean, long startTime) {
        // Sends an empty command name.
        reportCmdDuration(bean, "", startTime);
    }

    public void reportCmdDuration(BluetoothBean bean, String command, long startTime) {
        Map<String, Object> params = lock(bean);
        params.put("cmd", command);
        params.put("duration", since(startTime));
        log("cmd_duration", params);
    }

    public void logCmdTime(BluetoothBean bean, long startTime) {
        // Second name for reportCmdDuration without a command.
        reportCmdDuration(bean, startTime);
    }

    public void reportCmdError(BluetoothBean bean, String code) {
        // Sends an empty command name.
        reportCmdError(bean, "", code);
    }

    public void reportCmdError(BluetoothBean bean, String command, String code) {
        Map<String, Object> params = lock(bean);
        params.put("cmd", command);
        params.put("code", code);
        log("cmd_error", params);
    }

    public void logCmdError(BluetoothBean bean, String code) {
        // Second name for reportCmdError without a command.
        reportCmdError(bean, code);
    }

    public void reportCmdSuccess(Object cmd, String command) {
        Map<String, Object> params = new HashMap<>();
        params.put("cmd", command);
        // cmd is the caller's command text, type the class of the command object.
        params.put("type", name(cmd));
        log("cmd_success", params);
    }

    public void reportCmdResult(Object cmd) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", name(cmd));
        log("cmd_result", params);
    }

    public void reportSetPwdCmd(Object cmd) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", name(cmd));
        log("set_pwd_cmd", params);
    }

    public void logLockSettings(Object cmd) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", name(cmd));
        log("lock_settings", params);
    }

    public void reportError(int errorCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", errorCode);
        // An event apart from cmd_error, with the numeric code only.
        log("cmd_error_code", params);
    }

    public void reportHubUpgrade(BluetoothBean bean) {
        // Only the lock's model and version are sent.
        log("hub_upgrade", lock(bean));
    }

    public void hub_online(BluetoothBean bean) {
        log("hub_online", lock(bean));
    }

    public void reportLockInfoTime(long startTime, String page, BluetoothBean bean, String error) {
        Map<String, Object> params = lock(bean);
        params.put("duration", since(startTime));
        params.put("page", page);
        // A null error is sent as the text "null".
        params.put("error", String.valueOf(error));
        log("lock_info_time", params);
    }

    /**
     * Same shape as lock_info_time, with the outcome under result instead of error.
     */
    public void reportRequestResult(long startTime, String page, BluetoothBean bean, String result) {
        Map<String, Object> params = lock(bean);
        params.put("duration", since(startTime));
        params.put("page", page);
        params.put("result", String.valueOf(result));
        log("request_result", params);
    }
}
