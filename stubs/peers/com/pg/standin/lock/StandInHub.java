/*
 * Stand-in for a hub on the MQTT broker (a device; not rebuilt), for the tests and the start
 * command. It subscribes to hub/{hubId}/request and relays each lockCommand request to the
 * StandInLock it reaches, as a hub relays to its lock over BLE: the base-64 frame goes to the lock,
 * and the lock's reply frame comes back in base-64 on hub/{hubId}/response under the request's
 * header ({"header":{name,requestId},"payload":{code,message,commandContent}}). A command for
 * another device id is answered code 1, "device not found". A scanDevices request is answered with
 * the lock in its range that the request names (its deviceId or deviceName) as the hub hears it
 * ({"code":0,"data":{"devices":[{mac,name,rssi}]}}, at StandInLock.RSSI), none for another lock.
 * Other requests get no answer. doorSensor pushes a door sensor's state as the hub does when the
 * sensor reports (action 3 on the lock's device/{uuid}/s2m topic) and reports it to the cloud
 * stand-in (rfds/status). A Wi-Fi or cellular StandInLock is online through one of these, its
 * client id as the hub id. It reports to the cloud stand-in its firmware (VERSION, or the version
 * the cloud installed: install) when it goes online or has installed it, and its lock's state
 * after each command it relays, and carries out the cloud's copy of a code from its lock to the
 * lock of another hub online (copyCode).
 */
package com.pg.standin.lock;

import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.cloud.DeviceConfigAndCopies;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInHub implements MqttCallback {
    /** The firmware it reports (one that keeps its lock's state for the cloud). */
    public static final String VERSION = "2.04.43";
    private static final Map<String, StandInHub> ONLINE = new ConcurrentHashMap<>();
    private final String hubId;
    private final StandInLock lock;
    /** The firmware it runs: VERSION until the cloud installs another (install). */
    private String version = VERSION;
    private MqttAsyncClient client;

    /** The hub hubId, paired with lock. */
    public StandInHub(String hubId, StandInLock lock) {
        this.hubId = hubId;
        this.lock = lock;
    }

    /** Goes online at the broker serverUri (the app's: PahoManager.getServerUri()). */
    public StandInHub online(String serverUri) throws MqttException {
        client = new MqttAsyncClient(serverUri, "standin-hub-" + hubId + "-" + System.nanoTime(), new MemoryPersistence());
        client.setCallback(this);
        client.connect().waitForCompletion();
        client.subscribe("hub/" + hubId + "/request", 1).waitForCompletion();
        ONLINE.put(hubId, this);
        DeviceConfigAndCopies.hubOnline(hubId, version);
        DeviceConfigAndCopies.lockReported(hubId, lock);
        return this;
    }

    public String getHubId() {
        return hubId;
    }

    /**
     * Off ONLINE, and its disconnect begun, under the lock respond publishes under, so no reply goes
     * to a client going off; the wait is outside the lock, as the disconnect waits for the callback thread.
     */
    public void offline() throws MqttException {
        IMqttToken disconnected;
        synchronized (this) {
            ONLINE.remove(hubId, this);
            disconnected = client.disconnect();
        }
        disconnected.waitForCompletion();
        client.close();
    }

    /** The hub's door sensor rfId reports status (1 open, 2 closed). */
    public void doorSensor(String rfId, int status) throws MqttException {
        JsonObject sensor = new JsonObject();
        sensor.addProperty("id", rfId);
        sensor.addProperty("status", status);
        JsonObject push = new JsonObject();
        push.addProperty("action", 3);
        push.addProperty("did", lock.getDeviceId());
        push.add("rfSensor", sensor);
        client.publish("device/" + lock.getDeviceId() + "/s2m", push.toString().getBytes(StandardCharsets.UTF_8), 1, false);
        CloudStandIn.sensorReported(hubId, rfId, status);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws MqttException {
        JsonObject request = JsonParser.parseString(new String(message.getPayload(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject header = request.getAsJsonObject("header");
        if ("scanDevices".equals(header.get("name").getAsString())) {
            JsonObject asked = request.getAsJsonObject("payload");
            JsonArray devices = new JsonArray();
            if (lock.getDeviceId().equalsIgnoreCase(text(asked, "deviceId")) || lock.getName().equalsIgnoreCase(text(asked, "deviceName"))) {
                JsonObject device = new JsonObject();
                device.addProperty("mac", lock.getMac());
                device.addProperty("name", lock.getName());
                device.addProperty("rssi", StandInLock.RSSI);
                devices.add(device);
            }
            JsonObject data = new JsonObject();
            data.add("devices", devices);
            JsonObject found = new JsonObject();
            found.addProperty("code", 0);
            found.add("data", data);
            JsonObject reply = new JsonObject();
            reply.add("header", header);
            reply.add("payload", found);
            respond(reply);
            return;
        }
        if (!"lockCommand".equals(header.get("name").getAsString())) {
            return;
        }
        JsonObject command = request.getAsJsonObject("payload");
        JsonObject answer = new JsonObject();
        if (!lock.getDeviceId().equalsIgnoreCase(command.get("deviceId").getAsString())) {
            answer.addProperty("code", 1);
            answer.addProperty("message", "device not found");
        } else {
            byte[] frame = Base64.decode(command.get("commandContent").getAsString(), Base64.NO_WRAP);
            answer.addProperty("code", 0);
            answer.addProperty("commandContent", Base64.encodeToString(lock.answer(frame), Base64.NO_WRAP));
            DeviceConfigAndCopies.lockReported(hubId, lock);
        }
        JsonObject reply = new JsonObject();
        reply.add("header", header);
        reply.add("payload", answer);
        respond(reply);
    }

    /** Publishes reply on hub/{hubId}/response; a hub taken offline while it worked on the request answers nothing. */
    private synchronized void respond(JsonObject reply) throws MqttException {
        if (ONLINE.get(hubId) == this) {
            client.publish("hub/" + hubId + "/response", reply.toString().getBytes(StandardCharsets.UTF_8), 1, false);
        }
    }

    /** The firmware the hub runs. */
    public String getVersion() {
        return version;
    }

    /**
     * The cloud pushes firmware version to the hub hubId: an online hub installs it, restarts and
     * reports the new version; false when the hub is offline.
     */
    public static boolean install(String hubId, String version) {
        StandInHub hub = ONLINE.get(hubId);
        if (hub == null) return false;
        hub.version = version;
        DeviceConfigAndCopies.hubOnline(hubId, version);
        return true;
    }

    /**
     * The cloud's copy task: the hub fromHubId reads its lock's code pwdId and the hub toHubId sets
     * it at its lock (StandInLock.copyCode); 0 when set, the lock's error, or -1 when either hub is offline.
     */
    public static int copyCode(String fromHubId, int pwdId, String toHubId) {
        StandInHub from = ONLINE.get(fromHubId), to = ONLINE.get(toHubId);
        return from == null || to == null ? -1 : from.lock.copyCode(pwdId, to.lock);
    }

    /** A field of the request, "" when absent. */
    private static String text(JsonObject object, String name) {
        return object != null && object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
