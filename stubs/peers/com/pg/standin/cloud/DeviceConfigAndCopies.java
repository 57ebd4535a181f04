/*
 * Part of the cloud API stand-in (CloudStandIn hands it the routes below): what the server keeps
 * about an account's devices beside the locks themselves, which can't be had here. Every answer
 * is computed from the requests and this state: the firmware versions on offer (CloudStandIn's
 * offers by model, as fwver/newAllver lists them), a lock's configuration as last saved (a
 * change keeps the settings sent, the others stay), what each hub last reported (its firmware
 * version when it went online, its lock's state after each command it relayed, its door
 * sensors' states, its lock's wired door sensor) read back as the lock's cached state and the hub's
 * status, the names of a lock's code users (du/save: a passcode user's pid and first and last name), a lock's serial
 * number (issued once per device) with the link its QR code carries, the delivery address saved
 * for a lock, uploaded profile images (served back by GET at the address the upload answers), and
 * remote copy tasks: copying codes from one lock to another is carried out through the two
 * locks' hubs (StandInHub.copyCode), an entry failing when a hub is offline or the target lock
 * refuses the code; a retry carries out the failed entries again. Each entry is named as its
 * code's user is kept (du/save), else as the access user holding that code. State is kept in memory per
 * account (hub reports and images server-wide); replies use the BaseResponseBean envelope.
 */
package com.pg.standin.cloud;

import static com.pg.standin.cloud.CloudStandIn.envelope;
import static com.pg.standin.cloud.CloudStandIn.number;
import static com.pg.standin.cloud.CloudStandIn.text;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pg.standin.lock.StandInHub;
import com.pg.standin.lock.StandInLock;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class DeviceConfigAndCopies {

    /** RemoteCopyStatus codes of an entry: copied, not started, failed. */
    static final int COPIED = 200, NOT_STARTED = 201, FAILED = 205;
    /** Where uploaded images are served (GET), beside the API. */
    static final String IMAGES = "/images/";
    private static final Map<CloudStandIn.Account, DeviceConfigAndCopies> STATES = new WeakHashMap<>();
    /** What each hub last reported, by hub id: ver, lockStatus (true: locked), battery, time, doorSensor (wired, on). */
    private static final Map<String, JsonObject> HUB_REPORTS = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> IMAGE_FILES = new ConcurrentHashMap<>();
    private static final Map<String, String> SERIALS = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(9000);
    private static final Gson GSON = new Gson();

    /** Lock configurations (LockConfigBean JSON) by device id. */
    private final Map<String, JsonObject> configs = new LinkedHashMap<>();
    /** Delivery addresses (DeliveryAddress JSON as saved) by device id. */
    private final Map<String, JsonObject> addresses = new LinkedHashMap<>();
    /** Copy tasks by task id: {from, to, data: the entries as RemoteCopyStatus JSON}. */
    private final Map<String, JsonObject> copies = new LinkedHashMap<>();
    /** The users of a lock's codes (du/save): name by code id (pid), by device id. */
    private final Map<String, Map<Long, String>> users = new LinkedHashMap<>();

    private final CloudStandIn.Account account;

    private DeviceConfigAndCopies(CloudStandIn.Account account) {
        this.account = account;
    }

    /** The device state of a cloud account (a new account starts with none). */
    private static synchronized DeviceConfigAndCopies of(CloudStandIn.Account account) {
        return STATES.computeIfAbsent(account, DeviceConfigAndCopies::new);
    }

    /** A hub went online with this firmware version (StandInHub.online). */
    public static void hubOnline(String hubId, String version) {
        HUB_REPORTS.computeIfAbsent(hubId, id -> new JsonObject()).addProperty("ver", version);
    }

    /** The version the hub reported when it went online, null before. */
    static String hubVersion(String hubId) {
        JsonObject report = HUB_REPORTS.get(String.valueOf(hubId));
        return report == null || !report.has("ver") ? null : report.get("ver").getAsString();
    }

    /** A hub reports its lock's state after relaying a command to it. */
    public static void lockReported(String hubId, StandInLock lock) {
        JsonObject report = HUB_REPORTS.computeIfAbsent(hubId, id -> new JsonObject());
        report.addProperty("lockStatus", !lock.isOpen());
        report.addProperty("battery", lock.getBattery());
        report.addProperty("doorSensor", lock.hasDoorSensor());
        report.addProperty("time", System.currentTimeMillis());
    }

    /** The routes this part answers (CloudStandIn's default branch hands them over). */
    static boolean knows(String route) {
        switch (route) {
            case "fwver/newAllver":
            case "get/deviceConfigInfo":
            case "update/deviceConfig":
            case "lock/cachedstatus/get":
            case "getstatus":
            case "qrcode/getSNAndQRCode":
            case "get/deliveryAddress":
            case "add/deliveryAddress":
            case "copyCode":
            case "getCopyStatus":
            case "retryCopyCode":
            case "du/save":
                return true;
            default:
                return false;
        }
    }

    static MockResponse answer(String route, JsonObject para, CloudStandIn.Account caller, Map<String, JsonObject> offers,
                               Map<String, Integer> sensorReports, String baseUrl) {
        if (route.equals("qrcode/getSNAndQRCode")) return reply(serial(text(para, "code"), baseUrl));
        if (caller == null) return reply(envelope(CloudStandIn.NO_ACCOUNT));
        synchronized (DeviceConfigAndCopies.class) {
            return reply(of(caller).route(route, para, offers, sensorReports));
        }
    }

    private JsonObject route(String route, JsonObject para, Map<String, JsonObject> offers, Map<String, Integer> sensorReports) {
        JsonObject reply = envelope(CloudStandIn.OK);
        switch (route) {
            case "fwver/newAllver": {
                // Every offer as a version whose main board is the offered one; the app keeps the
                // one matching the lock's main board.
                JsonArray versions = new JsonArray();
                for (JsonObject offer : offers.values()) {
                    JsonObject version = new JsonObject();
                    version.add("ver", offer.get("value"));
                    version.add("lkmver", offer.get("mainBoardVersion"));
                    version.addProperty("AlertLevel", 0);
                    versions.add(version);
                }
                reply.add("verlist", versions);
                return reply;
            }
            case "get/deviceConfigInfo": {
                String device = String.valueOf(text(para, "devicesId"));
                JsonObject config = configs.get(device);
                if (config == null) {
                    config = new JsonObject();
                    config.addProperty("deviceId", device);
                }
                reply.add("obj", config);
                return reply;
            }
            case "update/deviceConfig": {
                String device = text(para, "dv");
                if (device == null || device.isEmpty()) return envelope(CloudStandIn.NOT_GRANTED);
                JsonObject config = configs.computeIfAbsent(device, id -> new JsonObject());
                config.addProperty("deviceId", device);
                JsonObject sent = para.has("decfg") ? para.getAsJsonObject("decfg") : new JsonObject();
                sent.entrySet().forEach(setting -> config.add(setting.getKey(), setting.getValue()));
                return reply;
            }
            case "lock/cachedstatus/get": {
                // The lock's hub's last report, with the hub's door sensors kept for the lock; none: no data.
                String device = String.valueOf(text(para, "dv"));
                String hub = hubOf(device);
                JsonObject report = hub == null ? null : HUB_REPORTS.get(hub);
                if (report == null || !report.has("lockStatus")) return reply;
                JsonObject data = new JsonObject();
                data.add("lockStatus", report.get("lockStatus"));
                // The lock's wired door sensor, on or off; a door it reports shut, as its status (09) does.
                data.add("hasWiredDoorSensor", report.get("doorSensor"));
                data.addProperty("wiredDoorSensorStatus", false);
                Integer sensor = null;
                for (JsonObject kept : account.doorSensors.values()) {
                    if (device.equals(text(kept, "dv"))) sensor = sensorReports.get(hub + "/" + text(kept, "rfid"));
                }
                data.addProperty("hasWirelessDoorSensor", sensor != null);
                data.addProperty("wirelessDoorSensorStatus", sensor != null && sensor == 1);
                data.addProperty("isLowBattery", number(report, "battery") < 20);
                data.add("battery", report.get("battery"));
                data.add("time", report.get("time"));
                reply.add("data", data);
                return reply;
            }
            case "getstatus": {
                // The version the hub reported; a hub that never went online is not known.
                JsonObject report = HUB_REPORTS.get(String.valueOf(text(para, "hubid")));
                if (report == null || !report.has("ver")) return envelope(CloudStandIn.NOT_GRANTED);
                reply.add("ver", report.get("ver"));
                return reply;
            }
            case "add/deliveryAddress": {
                String device = text(para, "deviceId");
                if (device == null || device.isEmpty()) return envelope(CloudStandIn.NOT_GRANTED);
                JsonObject address = parse(text(para, "deliveryAddr"));
                address.addProperty("deviceId", device);
                if (!address.has("createdDate")) address.addProperty("createdDate", String.valueOf(System.currentTimeMillis()));
                addresses.put(device, address);
                return reply;
            }
            case "get/deliveryAddress": {
                // None saved yet: an empty address for the lock to fill in.
                JsonObject address = addresses.get(String.valueOf(text(para, "deviceId")));
                reply.add("deliveryAddr", address != null ? address : new JsonObject());
                return reply;
            }
            case "copyCode": {
                String from = text(para, "fromDeviceId"), to = text(para, "toDeviceId");
                JsonArray ids = para.has("pwdIds") ? para.getAsJsonArray("pwdIds") : new JsonArray();
                if (!account.locks.containsKey(from) || !account.locks.containsKey(to) || ids.size() == 0) {
                    return envelope(CloudStandIn.NOT_GRANTED);
                }
                String taskId = String.valueOf(IDS.incrementAndGet());
                JsonArray entries = new JsonArray();
                for (JsonElement id : ids) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("fpCode", 0);
                    entry.addProperty("mainCode", id.getAsString());
                    entry.addProperty("cod", NOT_STARTED);
                    entry.addProperty("name", userOf(from, id.getAsLong()));
                    entry.addProperty("type", "FC");
                    entry.addProperty("taskInfoId", taskId + "-" + entries.size());
                    entries.add(entry);
                }
                JsonObject task = new JsonObject();
                task.addProperty("from", from);
                task.addProperty("to", to);
                task.add("data", entries);
                copies.put(taskId, task);
                carryOut(task);
                reply.addProperty("taskId", taskId);
                return reply;
            }
            case "getCopyStatus":
            case "retryCopyCode": {
                JsonObject task = copies.get(String.valueOf(text(para, "taskId")));
                if (task == null) return envelope(CloudStandIn.NOT_GRANTED);
                if (route.equals("retryCopyCode")) {
                    carryOut(task);
                    reply.addProperty("taskId", text(para, "taskId"));
                } else {
                    reply.add("data", task.get("data"));
                }
                return reply;
            }
            case "du/save": {
                String device = text(para, "dv");
                if (device == null || device.isEmpty()) return envelope(CloudStandIn.NOT_GRANTED);
                Map<Long, String> named = users.computeIfAbsent(device, id -> new LinkedHashMap<>());
                for (JsonElement user : para.has("usrarr") ? para.getAsJsonArray("usrarr") : new JsonArray()) {
                    JsonObject kept = user.getAsJsonObject();
                    if (!"P".equals(text(kept, "dutype"))) continue; // a code's user, not a card's or fingerprint's
                    String first = text(kept, "fn"), last = text(kept, "ln");
                    named.put(number(kept, "pid"), ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim());
                }
                return reply;
            }
            default:
                return envelope(CloudStandIn.NOT_GRANTED);
        }
    }

    /** The name of the user of a lock's code: as du/save keeps it, else the access user holding it, else "". */
    private String userOf(String device, long pwdId) {
        String name = users.getOrDefault(device, Map.of()).get(pwdId);
        if (name != null) return name;
        for (JsonObject user : account.accessUsers.getOrDefault(device, Map.of()).values()) {
            if (user.has("acuIndex") && number(user, "acuIndex") == pwdId) {
                String first = text(user, "firstName"), last = text(user, "lastName");
                return ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
            }
        }
        return "";
    }

    /** Each entry not copied yet goes from the source lock's hub to the target lock's hub. */
    private void carryOut(JsonObject task) {
        String fromHub = hubOf(text(task, "from")), toHub = hubOf(text(task, "to"));
        for (JsonElement element : task.getAsJsonArray("data")) {
            JsonObject entry = element.getAsJsonObject();
            if (number(entry, "cod") == COPIED) continue;
            boolean copied = fromHub != null && toHub != null
                    && StandInHub.copyCode(fromHub, (int) number(entry, "mainCode"), toHub) == 0;
            entry.addProperty("cod", copied ? COPIED : FAILED);
        }
    }

    /** The hub a lock of the account is paired with (addhub_mq, else the lock's record), or null. */
    private String hubOf(String device) {
        for (Map.Entry<String, String> hub : account.hubs.entrySet()) {
            if (hub.getValue() != null && hub.getValue().equals(device)) return hub.getKey();
        }
        JsonObject lock = account.locks.get(String.valueOf(device));
        String hub = text(lock, "hubId");
        return hub == null || hub.isEmpty() ? null : hub;
    }

    /** A device's serial number (issued on first asking) and the link its QR code carries. */
    private static JsonObject serial(String device, String baseUrl) {
        if (device == null || device.isEmpty()) return envelope(CloudStandIn.NOT_GRANTED);
        String serial = SERIALS.computeIfAbsent(device, id -> String.format("QS%010d", IDS.incrementAndGet()));
        JsonObject reply = envelope(CloudStandIn.OK);
        reply.addProperty("deviceId", device);
        reply.addProperty("serialNumber", serial);
        reply.addProperty("qrCode", baseUrl + "scan/" + serial);
        return reply;
    }

    /** image/upload: the multipart's file part is kept under a new name; the reply gives where it is served. */
    static MockResponse upload(RecordedRequest request, CloudStandIn.Account caller, String baseUrl) {
        if (caller == null) return reply(envelope(CloudStandIn.NO_ACCOUNT));
        try {
            MediaType type = MediaType.parse(String.valueOf(request.getHeader("Content-Type")));
            String boundary = type == null ? null : type.parameter("boundary");
            if (boundary == null) return reply(envelope(CloudStandIn.NOT_GRANTED));
            try (MultipartReader parts = new MultipartReader(request.getBody(), boundary)) {
                MultipartReader.Part part;
                while ((part = parts.nextPart()) != null) {
                    byte[] image = part.body().readByteArray();
                    if (image.length == 0) continue;
                    String name = IDS.incrementAndGet() + ".jpg";
                    IMAGE_FILES.put(name, image);
                    JsonObject reply = envelope(CloudStandIn.OK);
                    reply.addProperty("imageUrl", baseUrl + IMAGES.substring(1) + name);
                    reply.addProperty("imageName", name);
                    reply.addProperty("imagePath", IMAGES + name);
                    return reply(reply);
                }
            }
        } catch (Exception e) {
            // not a multipart body
        }
        return reply(envelope(CloudStandIn.NOT_GRANTED));
    }

    /** GET of an uploaded image; 404 for a name not kept. */
    static MockResponse image(String path) {
        byte[] image = IMAGE_FILES.get(path.substring(IMAGES.length()));
        if (image == null) return new MockResponse().setResponseCode(404);
        return new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(image));
    }

    private static JsonObject parse(String text) {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    private static MockResponse reply(JsonObject reply) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=UTF-8").setBody(GSON.toJson(reply));
    }
}
