/*
 * Part of the cloud API stand-in (CloudStandIn hands it the routes below): an account's
 * third-party (Seam) locks and its locksmith installation orders, which the server keeps for the
 * app and which can't be had here. Seam itself is not rebuilt: a brand account is linked, and its
 * devices put in, by the test, as the user would have linked them at Seam. From there every answer
 * is computed from the requests: the account's brands and devices, activating an unmanaged device,
 * rooms, names, deleting, lock/unlock action attempts that change the device's state (and leave
 * lock.locked / lock.unlocked events), installation orders read, changed in state and cancelled.
 * Subscriptions stay refused (CloudStandIn answers iap/*, getSubscriptionDevices too, with 902;
 * the intercom settings iap/getUserIapConfig and iap/changeUserIapConfig are TapComBindings').
 * State is kept in memory per account; replies use the BaseResponseBean envelope (cod "200").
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
import com.pg.smartlocker.data.bean.obm.OrderState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.mockwebserver.MockResponse;

public final class SeamAndOrders {

    private static final Map<CloudStandIn.Account, SeamAndOrders> STATES = new WeakHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(5000);
    private static final Gson GSON = new Gson();

    /** Linked brand accounts (SeamUserBrandItem JSON) by connected account id. */
    public final Map<String, JsonObject> brands = new LinkedHashMap<>();
    /** Seam devices (SeamDeviceDetailInfo JSON: device_id, display_name, is_managed, properties.locked, roomId) by id. */
    public final Map<String, JsonObject> devices = new LinkedHashMap<>();
    /** Lock/unlock action attempts (action_attempt_id, action_type, status) by id. */
    public final Map<String, JsonObject> attempts = new LinkedHashMap<>();
    /** Device events (SeamDeviceEvent JSON), oldest first. */
    public final List<JsonObject> events = new ArrayList<>();
    /** Installation orders (Order JSON, state by OrderState name) by order id. */
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();

    private final CloudStandIn.Account account;

    private SeamAndOrders(CloudStandIn.Account account) {
        this.account = account;
    }

    /** The Seam and order state of a cloud account (a new account starts with none). */
    public static synchronized SeamAndOrders of(CloudStandIn.Account account) {
        return STATES.computeIfAbsent(account, SeamAndOrders::new);
    }

    /** Links a brand account at Seam, as the user does on Seam's connect page; returns its connected account id. */
    public synchronized String linkBrand(String brandName, String email) {
        long id = IDS.incrementAndGet();
        JsonObject brand = new JsonObject();
        brand.addProperty("id", id);
        brand.addProperty("connectedAccountId", "ca_" + id);
        brand.addProperty("userName", email);
        brand.addProperty("email", email);
        brand.addProperty("brandName", brandName);
        brand.addProperty("userId", Long.parseLong(account.uuid));
        brand.addProperty("createDate", time("yyyy-MM-dd HH:mm:ss"));
        brands.put("ca_" + id, brand);
        return "ca_" + id;
    }

    /**
     * Puts a device of a linked brand account in, online, unlocked and with a full battery;
     * managed = already activated in the app (unmanaged devices wait for activation).
     */
    public synchronized JsonObject putDevice(String connectedAccountId, String deviceId, String name, boolean managed) {
        JsonObject battery = new JsonObject();
        battery.addProperty("level", 0.9);
        battery.addProperty("status", "full");
        JsonObject properties = new JsonObject();
        properties.addProperty("online", true);
        properties.addProperty("locked", false);
        properties.addProperty("door_open", false);
        properties.addProperty("manufacturer", text(brands.get(connectedAccountId), "brandName"));
        properties.add("battery", battery);
        JsonArray capabilities = new JsonArray();
        capabilities.add("access_code");
        capabilities.add("lock");
        JsonObject device = new JsonObject();
        device.addProperty("device_id", deviceId);
        device.addProperty("display_name", name);
        device.addProperty("device_type", "smartlock");
        device.addProperty("connected_account_id", connectedAccountId);
        device.addProperty("is_managed", managed);
        device.addProperty("can_remotely_lock", true);
        device.addProperty("can_remotely_unlock", true);
        device.addProperty("can_program_online_access_codes", true);
        device.add("capabilities_supported", capabilities);
        device.add("properties", properties);
        device.addProperty("propertyId", 0);
        device.addProperty("roomId", 0);
        device.addProperty("created_at", time("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
        devices.put(deviceId, device);
        return device;
    }

    /** Puts an installation order of the account in (Order JSON with its orderId), as the property manager created it. */
    public synchronized void putOrder(String orderJson) {
        JsonObject order = JsonParser.parseString(orderJson).getAsJsonObject();
        orders.put(text(order, "orderId"), order);
    }

    /** The routes this part answers (CloudStandIn's default branch hands them over). */
    static boolean knows(String route) {
        return route.startsWith("seam/devices/") || route.startsWith("seam/user/") || route.startsWith("device/install/");
    }

    static MockResponse answer(String route, JsonObject para, CloudStandIn.Account caller) {
        if (caller == null) return reply(envelope(CloudStandIn.NO_ACCOUNT));
        SeamAndOrders state = of(caller);
        synchronized (state) {
            JsonObject reply = state.route(route, para);
            return reply(reply != null ? reply : envelope(CloudStandIn.OK));
        }
    }

    private JsonObject route(String route, JsonObject para) {
        switch (route) {
            case "seam/user/brand/list":
                return data(array(brands.values()));
            case "seam/user/brand/delete": {
                String connected = text(para, "userId");
                if (brands.remove(connected) == null) return envelope(CloudStandIn.NOT_GRANTED);
                devices.values().removeIf(device -> connected.equals(text(device, "connected_account_id")));
                return envelope(CloudStandIn.OK);
            }
            case "seam/user/devices/list": {
                JsonArray managed = new JsonArray();
                JsonArray unmanaged = new JsonArray();
                for (JsonObject device : devices.values()) {
                    if (!String.valueOf(text(device, "connected_account_id")).equals(text(para, "connectedAccountId"))) continue;
                    JsonObject item = new JsonObject();
                    item.addProperty("deviceId", text(device, "device_id"));
                    item.addProperty("deviceName", text(device, "display_name"));
                    (managed(device) ? managed : unmanaged).add(item);
                }
                JsonObject lists = new JsonObject();
                lists.add("manageDevices", managed);
                lists.add("unManageDevices", unmanaged);
                return data(lists);
            }
            case "seam/user/unmanaged/devices/manage": {
                // The app sends the connected account under "deviceId" and the device under "hubId".
                JsonObject device = devices.get(text(para, "hubId"));
                if (device == null || !text(device, "connected_account_id").equals(text(para, "deviceId"))) {
                    return envelope(CloudStandIn.NOT_GRANTED);
                }
                device.addProperty("is_managed", true);
                return envelope(CloudStandIn.OK);
            }
            case "seam/devices/list": {
                List<JsonObject> managed = new ArrayList<>();
                devices.values().stream().filter(SeamAndOrders::managed).forEach(managed::add);
                int from = (int) number(para, "nextPageCursor");
                int limit = para.has("limit") ? (int) number(para, "limit") : managed.size();
                int to = Math.min(managed.size(), from + Math.max(1, limit));
                JsonArray page = new JsonArray();
                for (JsonObject device : managed.subList(Math.min(from, to), to)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("deviceId", text(device, "device_id"));
                    item.addProperty("deviceName", text(device, "display_name"));
                    item.addProperty("brandName", text(device.getAsJsonObject("properties"), "manufacturer"));
                    item.add("propertyId", device.get("propertyId"));
                    item.add("roomId", device.get("roomId"));
                    page.add(item);
                }
                JsonObject pagination = new JsonObject();
                pagination.addProperty("has_next_page", to < managed.size());
                if (to < managed.size()) pagination.addProperty("next_page_cursor", String.valueOf(to));
                JsonObject list = new JsonObject();
                list.add("devices", page);
                list.add("pagination", pagination);
                return data(list);
            }
            case "seam/devices/list/notassign": {
                JsonArray unassigned = new JsonArray();
                for (JsonObject device : devices.values()) {
                    if (!managed(device) || number(device, "roomId") > 0) continue;
                    JsonObject item = new JsonObject();
                    item.addProperty("deviceId", text(device, "device_id"));
                    item.addProperty("deviceName", text(device, "display_name"));
                    item.addProperty("brandName", text(device.getAsJsonObject("properties"), "manufacturer"));
                    item.addProperty("connectedAccountId", text(device, "connected_account_id"));
                    unassigned.add(item);
                }
                return data(unassigned);
            }
            case "seam/devices/info": {
                JsonArray found = new JsonArray();
                for (JsonElement id : array(para, "deviceIds")) {
                    JsonObject device = devices.get(id.getAsString());
                    if (device != null) found.add(device);
                }
                return data(found);
            }
            case "seam/devices/update": {
                JsonObject device = managedDevice(text(para, "deviceId"));
                if (device == null) return envelope(CloudStandIn.NOT_GRANTED);
                device.addProperty("display_name", text(para, "deviceName"));
                return data(ok());
            }
            case "seam/devices/delete": {
                // Taken out of the app: the device stays at the linked account, unmanaged.
                JsonObject device = managedDevice(text(para, "deviceId"));
                if (device == null) return envelope(CloudStandIn.NOT_GRANTED);
                device.addProperty("is_managed", false);
                device.addProperty("propertyId", 0);
                device.addProperty("roomId", 0);
                return envelope(CloudStandIn.OK);
            }
            case "seam/devices/assign/room": {
                for (JsonElement element : array(para, "deviceRooms")) {
                    JsonObject assignment = element.getAsJsonObject();
                    JsonObject device = managedDevice(text(assignment, "deviceId"));
                    JsonObject room = account.rooms.get(number(assignment, "roomId"));
                    if (device == null || room == null) return envelope(CloudStandIn.NOT_GRANTED);
                    device.add("propertyId", room.get("houseId"));
                    device.add("roomId", room.get("roomId"));
                }
                return envelope(CloudStandIn.OK);
            }
            case "seam/devices/lock":
            case "seam/devices/unlock":
                return act(text(para, "deviceId"), route.endsWith("/lock"));
            case "seam/devices/actionAttempts/get": {
                JsonObject attempt = attempts.get(text(para, "actionAttemptId"));
                if (attempt == null) return envelope(CloudStandIn.NOT_GRANTED);
                JsonObject result = ok();
                result.add("action_attempt", attempt);
                return data(result);
            }
            case "seam/devices/event":
                return data(events(para));
            case "device/install/plan/dashbd":
                return withList("orders", array(orders.values()));
            case "device/install/info/get": {
                JsonObject order = orders.get(text(para, "orderId"));
                if (order == null) return envelope(CloudStandIn.NOT_GRANTED);
                JsonObject reply = envelope(CloudStandIn.OK);
                reply.add("order", order);
                return reply;
            }
            case "device/install/status/update": {
                JsonObject order = orders.get(text(para, "orderId"));
                OrderState state = OrderState.fromValue((int) number(para, "state"));
                if (order == null || state == null) return envelope(CloudStandIn.NOT_GRANTED);
                order.addProperty("state", state.name());
                order.addProperty("updateTime", System.currentTimeMillis());
                return envelope(CloudStandIn.OK);
            }
            case "device/install/cancel":
                return envelope(orders.remove(text(para, "orderId")) == null ? CloudStandIn.NOT_GRANTED : CloudStandIn.OK);
            default:
                return null;
        }
    }

    /** A lock or unlock request: the device changes state at once and the attempt reads "success". */
    private JsonObject act(String deviceId, boolean lock) {
        JsonObject device = managedDevice(deviceId);
        if (device == null || !device.getAsJsonObject("properties").get("online").getAsBoolean()) {
            return envelope(CloudStandIn.NOT_GRANTED);
        }
        device.getAsJsonObject("properties").addProperty("locked", lock);
        String id = "aa_" + IDS.incrementAndGet();
        JsonObject attempt = new JsonObject();
        attempt.addProperty("action_attempt_id", id);
        attempt.addProperty("action_type", lock ? "LOCK_DOOR" : "UNLOCK_DOOR");
        attempt.addProperty("status", "success");
        attempts.put(id, attempt);
        JsonObject event = new JsonObject();
        event.addProperty("event_id", "ev_" + IDS.incrementAndGet());
        event.addProperty("device_id", deviceId);
        event.addProperty("event_type", lock ? "lock.locked" : "lock.unlocked");
        event.addProperty("connected_account_id", text(device, "connected_account_id"));
        event.addProperty("method", "remote");
        event.addProperty("created_at", time("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
        event.add("occurred_at", event.get("created_at"));
        events.add(event);
        JsonObject result = ok();
        result.add("action_attempt", attempt);
        return data(result);
    }

    /**
     * Events of the asked devices and types between startTime and endTime (UTC, as the app sends
     * them), newest first, from unstableOffset, at most limit.
     */
    private JsonObject events(JsonObject para) {
        List<String> ids = strings(array(para, "deviceIds"));
        List<String> types = strings(array(para, "eventTypes"));
        long start = millis(text(para, "startTime"), "yyyy-MM-dd HH:mm:ss", Long.MIN_VALUE);
        long end = millis(text(para, "endTime"), "yyyy-MM-dd HH:mm:ss", Long.MAX_VALUE);
        List<JsonObject> matching = new ArrayList<>();
        for (int i = events.size() - 1; i >= 0; i--) {
            JsonObject event = events.get(i);
            long at = millis(text(event, "occurred_at"), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", 0);
            if (ids.contains(text(event, "device_id")) && (types.isEmpty() || types.contains(text(event, "event_type")))
                    && at >= start && at <= end) {
                matching.add(event);
            }
        }
        int from = Math.min(matching.size(), (int) number(para, "unstableOffset"));
        int to = para.has("limit") ? Math.min(matching.size(), from + (int) number(para, "limit")) : matching.size();
        JsonObject page = new JsonObject();
        page.add("events", array(matching.subList(from, to)));
        return page;
    }

    private JsonObject managedDevice(String deviceId) {
        JsonObject device = deviceId == null ? null : devices.get(deviceId);
        return device != null && managed(device) ? device : null;
    }

    private static boolean managed(JsonObject device) {
        return device.get("is_managed").getAsBoolean();
    }

    private static JsonObject ok() {
        JsonObject ok = new JsonObject();
        ok.addProperty("ok", true);
        return ok;
    }

    private static JsonObject data(JsonElement data) {
        return withList("data", data);
    }

    private static JsonObject withList(String name, JsonElement value) {
        JsonObject reply = envelope(CloudStandIn.OK);
        reply.add(name, value);
        return reply;
    }

    private static MockResponse reply(JsonObject reply) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=UTF-8").setBody(GSON.toJson(reply));
    }

    private static JsonArray array(Iterable<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private static JsonArray array(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static List<String> strings(JsonArray array) {
        List<String> strings = new ArrayList<>();
        array.forEach(element -> strings.add(element.getAsString()));
        return strings;
    }

    private static long millis(String time, String pattern, long absent) {
        try {
            return utc(pattern).parse(time).getTime();
        } catch (Exception e) {
            return absent;
        }
    }

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static String time(String pattern) {
        return utc(pattern).format(new Date());
    }
}
