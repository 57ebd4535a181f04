/*
 * Reaches a lock through its hub (or a Wi-Fi lock through its own client id): the command frame
 * goes over the MQTT session (PahoManager, through HubCommandController) as a lockCommand request
 * carrying the frame in base-64, and the reply's commandContent is the lock's reply frame. A lock
 * with neither a hub nor a client id, no session or no answer fails with CmdException ERROR_HUB
 * on the main thread. A hub scan is a scanDevices request to the hub the same way; the devices the
 * hub found come back as the event's pushResult.data.devices. stop, disconnectHub and release drop
 * what is waiting; stop(listener) only the scans of that listener.
 */
package com.pg.smartlocker.data.ble.builder;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pg.smartlocker.common.MQTTMessageEvent;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.HubBleException;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.HubBleBuilderTempBean;
import com.pg.smartlocker.data.bean.PushResult;
import com.pg.smartlocker.data.bean.hub.HubCmdRequestType;
import com.pg.smartlocker.data.mqtt.HubCommandController;
import com.pg.smartlocker.data.mqtt.model.RequestType;
import com.pg.smartlocker.data.mqtt.model.request.LockCommandRequestData;
import com.pg.smartlocker.data.mqtt.model.response.LockCommandMqttResponse;
import com.pg.smartlocker.data.mqtt.paho.PahoManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HubBleBuilder {
    private static final HubBleBuilder INSTANCE = new HubBleBuilder();
    private static final String NO_HUB = "Hub not reachable";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<HubBleBuilderTempBean> pending = new ArrayList<>();
    private final List<CmdManager.Request> sent = new ArrayList<>();
    private final HubCommandController controller = new HubCommandController();

    public interface HubBleListener {
        void onSuccess(byte[] data, MQTTMessageEvent messageEvent);

        void onFailure(MQTTMessageEvent messageEvent, HubBleException exception);
    }

    public static HubBleBuilder getInstance() {
        return INSTANCE;
    }

    /** Asks the hub to scan for the lock; the listener gets the devices the hub found, or its failure. */
    public void scanDevices(String hubId, String uuid, String deviceName, String lockName, HubBleListener listener) {
        HubBleBuilderTempBean bean = new HubBleBuilderTempBean(uuid, null, deviceName, null, 0, listener);
        if (TextUtils.isEmpty(hubId)) {
            handler.post(() -> listener.onFailure(null, new HubBleException(CmdManager.ERROR_HUB, NO_HUB)));
            return;
        }
        synchronized (pending) {
            pending.add(bean);
        }
        JsonObject scan = new JsonObject();
        scan.addProperty("deviceId", uuid);
        scan.addProperty("deviceName", deviceName);
        controller.sendCommand(hubId, HubCmdRequestType.SCAN_DEVICES.getValue(), scan, JsonObject.class,
                new HubCommandController.Callback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject data) {
                        if (!scanTaken(bean)) {
                            return;
                        }
                        if (data.has("code") && data.get("code").getAsInt() != 0) {
                            listener.onFailure(null, new HubBleException(CmdManager.ERROR_HUB,
                                    data.has("message") ? data.get("message").getAsString() : NO_HUB));
                            return;
                        }
                        PushResult result = new Gson().fromJson(data, PushResult.class);
                        listener.onSuccess(null, new MQTTMessageEvent(PahoManager.hubResponseTopic(hubId), 0, result));
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (scanTaken(bean)) {
                            listener.onFailure(null, new HubBleException(CmdManager.ERROR_HUB, throwable.getMessage()));
                        }
                    }
                });
    }

    /** True once for a scan still waiting; false after stop dropped it. */
    private boolean scanTaken(HubBleBuilderTempBean bean) {
        synchronized (pending) {
            return pending.remove(bean);
        }
    }

    void send(CmdManager.Request request) {
        BluetoothBean bean = request.bean;
        String target = bean == null ? null : bean.isPairHub() ? bean.getHubId() : bean.getClientId();
        if (TextUtils.isEmpty(target)) {
            handler.post(() -> request.fail(new CmdException(CmdManager.ERROR_HUB, NO_HUB)));
            return;
        }
        synchronized (sent) {
            sent.add(request);
        }
        LockCommandRequestData command = new LockCommandRequestData(bean.getUuid(),
                Base64.encodeToString(request.data.getData(), Base64.NO_WRAP));
        controller.sendCommand(target, RequestType.LOCK_COMMAND.getType(), command, LockCommandMqttResponse.class,
                new HubCommandController.Callback<LockCommandMqttResponse>() {
                    @Override
                    public void onResponse(LockCommandMqttResponse data) {
                        if (!taken(request)) {
                            return;
                        }
                        if (data.isSuccess()) {
                            request.succeed(Base64.decode(data.getCommandContent(), Base64.NO_WRAP), CmdManager.CHANNEL_HUB);
                        } else {
                            request.fail(new CmdException(CmdManager.ERROR_HUB, data.getMessage()));
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (taken(request)) {
                            request.fail(new CmdException(CmdManager.ERROR_HUB, throwable.getMessage()));
                        }
                    }
                });
    }

    /** True once for a request still waiting; false after stop dropped it. */
    private boolean taken(CmdManager.Request request) {
        synchronized (sent) {
            return sent.remove(request);
        }
    }

    public void stop() {
        synchronized (pending) {
            pending.clear();
        }
        synchronized (sent) {
            sent.clear();
        }
    }

    /** Drops only the scans waiting for this listener (a step that goes leaves the next one's scan). */
    public void stop(HubBleListener listener) {
        synchronized (pending) {
            for (Iterator<HubBleBuilderTempBean> it = pending.iterator(); it.hasNext(); ) {
                if (it.next().getListener() == listener) {
                    it.remove();
                }
            }
        }
    }

    public void disconnectHub() {
        stop();
    }

    public void release() {
        stop();
    }
}
