/*
 * Stand-in for the maker's camera/doorbell device SDK (com.pg.camera.sdk.CameraManager), which is
 * not available. A device SDK is not rebuilt here: this plain stand-in keeps the device
 * credentials it is given and lets the app's code run, and it reports the device as not found
 * or not connected through each call's listener, always on the main thread. It never connects,
 * so it has no camera model, account or token, and supports no camera feature.
 */
package com.pg.camera.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pg.camera.sdk.bean.CmdResult;
import com.pg.camera.sdk.bean.Recording;
import com.pg.camera.sdk.callback.CameraCallback;
import com.pg.camera.sdk.callback.ResultCallback;
import com.pg.camera.sdk.exception.CameraException;
import com.pg.camera.sdk.listener.ConnectListener;
import com.pg.camera.sdk.listener.FormatExtStorageListener;
import com.pg.camera.sdk.listener.GetWifiSignalListener;
import com.pg.camera.sdk.listener.LiveListener;
import com.pg.camera.sdk.listener.SDCardStorageListener;
import com.pg.camera.sdk.listener.SetGatewayNameListener;
import com.pg.camera.sdk.listener.SetGatewayPasswordListener;
import com.pg.camera.sdk.listener.SetGatewayTimeZoneListener;
import com.pg.camera.sdk.listener.SetPirDetectionTimeListener;

import java.util.List;

public final class CameraManager {

    /** How long a connect attempt searches before it reports the device as not found. */
    private static final long CONNECT_SEARCH_MS = 1000;

    private static final CameraManager INSTANCE = new CameraManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String did = "";
    private ConnectListener connectListener;

    private CameraManager() {
    }

    public static CameraManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Nothing to set up: the stand-in has no transport.
    }

    /** Only the device id is kept, to name the device in the errors; credentials are not held. */
    public void setDeviceInfo(String did, String password, String name, String type) {
        this.did = did == null ? "" : did;
    }

    public void setConnectListener(ConnectListener listener) {
        connectListener = listener;
    }

    public void connect(Context context, ConnectListener listener) {
        connectListener = listener;
        handler.postDelayed(() -> {
            ConnectListener current = connectListener;
            if (current != null) {
                current.onFailure(new CameraException("Camera device " + did + " not found",
                        CameraException.DEVICE_NOT_FOUND));
            }
        }, CONNECT_SEARCH_MS);
    }

    /** Connects to the given device without a listener; the outcome is not reported. */
    public void connect(String did, String password, String name, String type) {
        setDeviceInfo(did, password, name, type);
        connectListener = null;
    }

    public boolean isConnected() {
        return false;
    }

    public void disconnect() {
        handler.removeCallbacksAndMessages(null);
        connectListener = null;
    }

    public void release() {
        disconnect();
        setDeviceInfo(null, null, null, null);
    }

    public String getCameraModel() {
        return "";
    }

    public String getChipModel() {
        return "";
    }

    public String getAccount() {
        return "";
    }

    public String getToken() {
        return "";
    }

    public boolean isNewSensorVersion() {
        return false;
    }

    public boolean isAutoRecordingSupported() {
        return false;
    }

    public void startSignalCheck() {
        // No device is connected, so there is no signal to sample; getWifiSignal reports that.
    }

    public void stopSignalCheck() {
        // Nothing was started.
    }

    public void startLive(boolean withAudio, LiveListener listener) {
        handler.post(() -> listener.onFailure(notConnected()));
    }

    public void stopLive() {
        // startLive never opens a session.
    }

    public void setGatewayName(String gatewayName, SetGatewayNameListener listener) {
        handler.post(() -> listener.onFailure(notConnected()));
    }

    public void setGatewayPassword(String password, SetGatewayPasswordListener listener) {
        handler.post(() -> listener.onFailure(notConnected()));
    }

    public void setGatewayTimeZone(int timeZone, SetGatewayTimeZoneListener listener) {
        handler.post(() -> listener.onFailure(notConnected()));
    }

    public void setPirDetectionTime(int duration, SetPirDetectionTimeListener listener) {
        handler.post(() -> listener.onFailure(notConnected()));
    }

    public void formatExtStorage(FormatExtStorageListener listener) {
        handler.post(() -> listener.onFailure(notConnected()));
    }

    public void getSDCardStorage(SDCardStorageListener listener) {
        handler.post(() -> listener.onFailure(notConnected()));
    }

    public void getWifiSignal(GetWifiSignalListener listener) {
        handler.post(() -> listener.onError(notConnected()));
    }

    public void getEventList(long startTime, long endTime, CameraCallback<List<Recording>> callback) {
        handler.post(() -> callback.onFailure(CameraException.NOT_CONNECTED));
    }

    /** Reports the storage size in MB, or -1 when no device answers. */
    public void getStorageSize(ResultCallback<Integer> callback) {
        handler.post(() -> callback.onResult(-1));
    }

    public void setIrcutMode(int mode, ResultCallback<CmdResult> callback) {
        reportNotConnected(callback);
    }

    public void setDetectionInterval(int seconds, ResultCallback<CmdResult> callback) {
        reportNotConnected(callback);
    }

    public void setMotionDuration(int seconds, ResultCallback<CmdResult> callback) {
        reportNotConnected(callback);
    }

    private void reportNotConnected(ResultCallback<CmdResult> callback) {
        CameraException e = notConnected();
        handler.post(() -> callback.onResult(new CmdResult(e.getErrorCode(), e.getMessage())));
    }

    private CameraException notConnected() {
        return new CameraException("Camera device " + did + " is not connected", CameraException.NOT_CONNECTED);
    }
}
