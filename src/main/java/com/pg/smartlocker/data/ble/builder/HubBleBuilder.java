/*
 * Reaches a lock through its hub: the request goes to the hub over the cloud's message broker and
 * the hub relays it to the lock over BLE. The hub and that broker are devices and servers outside
 * this app and are not rebuilt; this is the plain stand-in: with no hub channel open, each hub
 * request is answered on the main thread with a failure (HubBleException / CmdException
 * ERROR_HUB), and stop, disconnectHub and release drop what is waiting.
 */
package com.pg.smartlocker.data.ble.builder;

import android.os.Handler;
import android.os.Looper;

import com.pg.smartlocker.common.MQTTMessageEvent;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.HubBleException;
import com.pg.smartlocker.data.bean.HubBleBuilderTempBean;

import java.util.ArrayList;
import java.util.List;

public class HubBleBuilder {
    private static final HubBleBuilder INSTANCE = new HubBleBuilder();
    private static final String NO_HUB = "Hub not reachable";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<HubBleBuilderTempBean> pending = new ArrayList<>();

    public interface HubBleListener {
        void onSuccess(byte[] data, MQTTMessageEvent messageEvent);

        void onFailure(MQTTMessageEvent messageEvent, HubBleException exception);
    }

    public static HubBleBuilder getInstance() {
        return INSTANCE;
    }

    /** Asks the hub to scan for the lock; the hub channel is not open, so it fails. */
    public void scanDevices(String hubId, String uuid, String deviceName, String lockName, HubBleListener listener) {
        HubBleBuilderTempBean bean = new HubBleBuilderTempBean(uuid, null, deviceName, null, 0, listener);
        synchronized (pending) {
            pending.add(bean);
        }
        handler.post(() -> {
            boolean waiting;
            synchronized (pending) {
                waiting = pending.remove(bean);
            }
            if (waiting && listener != null) {
                listener.onFailure(null, new HubBleException(CmdManager.ERROR_HUB, NO_HUB));
            }
        });
    }

    void send(CmdManager.Request request) {
        handler.post(() -> request.fail(new CmdException(CmdManager.ERROR_HUB, NO_HUB)));
    }

    public void stop() {
        synchronized (pending) {
            pending.clear();
        }
    }

    public void disconnectHub() {
        stop();
    }

    public void release() {
        stop();
    }
}
