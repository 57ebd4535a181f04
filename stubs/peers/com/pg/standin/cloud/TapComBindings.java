/*
 * Part of the cloud API stand-in (CloudStandIn hands it the routes below): the TapCom intercom
 * units bound to an account's devices (locks and Seam devices), the devices' intercom settings and
 * the one-time TapCom codes issued for them, which the server keeps and which can't be had here.
 * Every answer is computed from the requests and this state: binding a TapCom serial to a device
 * (refused when the serial is bound to another device, or the device to another serial),
 * unbinding it (only with the serial it is bound to), the binding of one device or of a list, the
 * intercom settings (ON/OFF of the switch, fence and do-not-disturb, per device, those set; a
 * Seam device's through seam/tapcom/setting/update), a new code for each TapCom credential the app
 * saves with its key (refused without one), and the credentials kept: a device's list, a change of
 * one's name or image and its removal (refused for one not kept for that device), and those that
 * carry a token (tapcom/relation/list, refused when none does). The TapCom unit itself is not
 * rebuilt. State is kept in memory per account; replies use the
 * BaseResponseBean envelope (cod "200").
 */
package com.pg.standin.cloud;

import static com.pg.standin.cloud.CloudStandIn.envelope;
import static com.pg.standin.cloud.CloudStandIn.number;
import static com.pg.standin.cloud.CloudStandIn.text;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.mockwebserver.MockResponse;

public final class TapComBindings {

    /** BindingSnResponse's codes: the serial is bound to another device; the device is bound to this serial. */
    static final String ALREADY_LINKED = "50024", BOUND = "50155";
    private static final List<String> SETTINGS = Arrays.asList("INTERCOM_SWICH", "INTERCOM_FENCE", "INTERCOM_NO_DISTURBING");
    private static final Map<CloudStandIn.Account, TapComBindings> STATES = new WeakHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(7000);
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new Gson();

    /** Bound TapCom units (DVBean JSON: sn, deviceId, bindingDate, features) by device id. */
    public final Map<String, JsonObject> bindings = new LinkedHashMap<>();
    /** Intercom settings by device id: setting type to ON or OFF. */
    public final Map<String, Map<String, String>> settings = new LinkedHashMap<>();
    /** Issued TapCom credentials (the saved request with its crdntlId and tapcomCode) by credential id. */
    public final Map<Long, JsonObject> codes = new LinkedHashMap<>();

    private final CloudStandIn.Account account;

    private TapComBindings(CloudStandIn.Account account) {
        this.account = account;
    }

    /** The TapCom state of a cloud account (a new account starts with none). */
    public static synchronized TapComBindings of(CloudStandIn.Account account) {
        return STATES.computeIfAbsent(account, TapComBindings::new);
    }

    /** The routes this part answers (CloudStandIn's default branch hands them over). */
    static boolean knows(String route) {
        switch (route) {
            case "tapcomSnBinding":
            case "tapcomSn/unbind":
            case "getTapcomSnData":
            case "getTapcomSnDataList":
            case "iap/getUserIapConfig":
            case "iap/changeUserIapConfig":
            case "tapcom/save":
            case "crdntl/tapcom/add":
            case "tapcom/list":
            case "tapcom/update":
            case "tapcom/remove":
            case "tapcom/relation/list":
            case "seam/tapcom/setting/update":
                return true;
            default:
                return false;
        }
    }

    static MockResponse answer(String route, JsonObject para, CloudStandIn.Account caller) {
        if (caller == null) return reply(envelope(CloudStandIn.NO_ACCOUNT));
        synchronized (TapComBindings.class) {
            return reply(of(caller).route(route, para));
        }
    }

    private JsonObject route(String route, JsonObject para) {
        switch (route) {
            case "tapcomSnBinding":
                // The app sends the device under "sn" and the TapCom serial under "dvid".
                return bind(text(para, "sn"), text(para, "dvid"));
            case "tapcomSn/unbind": {
                JsonObject binding = bindings.get(text(para, "deviceId"));
                if (binding == null || !text(binding, "sn").equals(text(para, "sn"))) return envelope(CloudStandIn.NOT_GRANTED);
                bindings.remove(text(para, "deviceId"));
                return envelope(CloudStandIn.OK);
            }
            case "getTapcomSnData": {
                // A device with no unit bound: no serial and no features.
                JsonObject binding = bindings.get(text(para, "deviceId"));
                JsonObject reply = envelope(CloudStandIn.OK);
                reply.addProperty("sn", binding == null ? "" : text(binding, "sn"));
                reply.add("features", binding == null ? new JsonArray() : binding.get("features"));
                return reply;
            }
            case "getTapcomSnDataList": {
                JsonArray bound = new JsonArray();
                for (JsonElement id : array(para, "deviceIds")) {
                    JsonObject binding = bindings.get(id.getAsString());
                    if (binding != null) bound.add(binding);
                }
                JsonObject reply = envelope(CloudStandIn.OK);
                reply.add("dvSnList", bound);
                return reply;
            }
            case "iap/getUserIapConfig": {
                Map<String, String> values = settings.getOrDefault(text(para, "deviceId"), new LinkedHashMap<>());
                JsonArray rows = new JsonArray();
                for (JsonElement type : array(para, "types")) {
                    String value = values.get(type.getAsString());
                    if (value == null) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("deviceId", text(para, "deviceId"));
                    row.addProperty("userId", Long.parseLong(account.uuid));
                    row.addProperty("type", type.getAsString());
                    row.addProperty("value", value);
                    rows.add(row);
                }
                JsonObject reply = envelope(CloudStandIn.OK);
                reply.add("obj", rows);
                return reply;
            }
            case "iap/changeUserIapConfig":
            case "seam/tapcom/setting/update": {
                String device = text(para, "deviceId"), type = text(para, "type"), value = text(para, "value");
                if (device == null || device.isEmpty() || !SETTINGS.contains(type) || !("ON".equals(value) || "OFF".equals(value))) {
                    return envelope(CloudStandIn.NOT_GRANTED);
                }
                settings.computeIfAbsent(device, id -> new LinkedHashMap<>()).put(type, value);
                return envelope(CloudStandIn.OK);
            }
            case "tapcom/save":
                return issue(text(para, "deviceId"), para);
            case "crdntl/tapcom/add":
                return issue(text(para, "dv"), para);
            case "tapcom/list": {
                // The credentials kept for the device, as TapComMediumDto rows.
                JsonArray rows = new JsonArray();
                for (JsonObject credential : codes.values()) {
                    if (!String.valueOf(text(para, "dv")).equals(device(credential))) continue;
                    JsonObject row = credential.deepCopy();
                    row.remove("tapcomTp");
                    row.addProperty("deviceId", device(credential));
                    row.add("mediumId", credential.get("crdntlId"));
                    row.add("code", credential.get("tapcomCode"));
                    row.add("imageUrl", credential.get("imagePath"));
                    for (String name : new String[]{"firstName", "lastName"}) if (!row.has(name)) row.addProperty(name, "");
                    if (!row.has("pid")) row.addProperty("pid", 0);
                    rows.add(row);
                }
                JsonObject reply = envelope(CloudStandIn.OK);
                reply.add("list", rows);
                return reply;
            }
            case "tapcom/update":
            case "tapcom/remove": {
                // Only a credential kept for the device named.
                JsonObject credential = codes.get(number(para, "crdntlId"));
                if (credential == null || !String.valueOf(text(para, "deviceId")).equals(device(credential))) {
                    return envelope(CloudStandIn.NOT_GRANTED);
                }
                if (route.equals("tapcom/remove")) {
                    codes.remove(number(para, "crdntlId"));
                } else {
                    for (String name : new String[]{"firstName", "lastName", "imagePath", "imageName"}) {
                        if (para.has(name)) credential.add(name, para.get(name));
                    }
                }
                return envelope(CloudStandIn.OK);
            }
            case "tapcom/relation/list": {
                // The credentials that carry the token (refused when none does).
                JsonArray rows = new JsonArray();
                for (JsonObject credential : codes.values()) {
                    if (!String.valueOf(text(para, "tapcomToken")).equals(text(credential, "token"))) continue;
                    JsonObject row = new JsonObject();
                    row.add("mediumId", credential.get("crdntlId"));
                    row.add("pwdId", credential.get("pid"));
                    row.add("token", credential.get("token"));
                    rows.add(row);
                }
                if (rows.size() == 0) return envelope(CloudStandIn.NOT_GRANTED);
                JsonObject reply = envelope(CloudStandIn.OK);
                reply.add("mpInfo", rows);
                return reply;
            }
            default:
                return envelope(CloudStandIn.NOT_GRANTED);
        }
    }

    private JsonObject bind(String deviceId, String sn) {
        if (deviceId == null || deviceId.isEmpty() || sn == null || sn.isEmpty()) return envelope(CloudStandIn.NOT_GRANTED);
        for (JsonObject binding : bindings.values()) {
            if (sn.equals(text(binding, "sn")) && !deviceId.equals(text(binding, "deviceId"))) return envelope(ALREADY_LINKED);
        }
        JsonObject bound = bindings.get(deviceId);
        if (bound != null) return envelope(sn.equals(text(bound, "sn")) ? BOUND : CloudStandIn.NOT_GRANTED);
        JsonArray features = new JsonArray();
        features.add("TAPCOM");
        JsonObject binding = new JsonObject();
        binding.addProperty("sn", sn);
        binding.addProperty("deviceId", deviceId);
        binding.addProperty("bindingDate", System.currentTimeMillis());
        binding.add("features", features);
        bindings.put(deviceId, binding);
        JsonObject reply = envelope(CloudStandIn.OK);
        reply.addProperty("sn", sn);
        return reply;
    }

    /** A TapCom credential for the device with the key (tapcomTp) it opens with: a new 6-digit code. */
    private JsonObject issue(String deviceId, JsonObject para) {
        String key = text(para, "tapcomTp");
        if (deviceId == null || deviceId.isEmpty() || key == null || key.isEmpty()) return envelope(CloudStandIn.NOT_GRANTED);
        long id = IDS.incrementAndGet();
        long code = 100_000 + RANDOM.nextInt(900_000);
        JsonObject credential = para.deepCopy();
        credential.addProperty("crdntlId", id);
        credential.addProperty("tapcomCode", code);
        credential.addProperty("createdDate", System.currentTimeMillis());
        codes.put(id, credential);
        JsonObject reply = envelope(CloudStandIn.OK);
        reply.addProperty("crdntlId", id);
        reply.addProperty("tapcomCode", code);
        return reply;
    }

    /** The device a credential was issued for (tapcom/save names it deviceId, crdntl/tapcom/add dv). */
    private static String device(JsonObject credential) {
        return credential.has("deviceId") ? text(credential, "deviceId") : text(credential, "dv");
    }

    private static JsonArray array(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static MockResponse reply(JsonObject reply) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=UTF-8").setBody(GSON.toJson(reply));
    }
}
