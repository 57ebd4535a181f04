/*
 * Part of the cloud API stand-in (CloudStandIn hands it the routes below): the credentials of the
 * access users an owner registered for a lock (acu/save keeps the users in Account.accessUsers),
 * the fingerprint codes it issues per lock and the locks' factory initial codes, which the server
 * keeps and which can't be had here. Every answer is computed from the requests and this state: a
 * user's passcode (crdntl/pw/add by the user's token, crdntl/pw/update by its id; its name and
 * e-mail are kept by InvitesAndSpaces, acu/name/update), cards and fingerprints (crdntl/rfid/add,
 * crdntl/fpt/add, each under a new crdntlId the reply gives; crdntl/delete drops one by its
 * crdntlType, FINGERPRINT or RFID, and that id, refused when no user of the lock holds it), its
 * faces' count (crdntl/face/add) and hostage alarm state (hams/contact/save), an e-badge (crdntl/ebadge/add: the user of that e-mail or name, else a new user
 * on the id the phone chose, or the lowest free one when it sends none);
 * a user the lock has not is refused. A caller who holds an accepted admin key of a lock (keeper)
 * reads and changes its users kept under its owner's account for the list and the passcode update
 * (and the name update, InvitesAndSpaces), the routes its own passcode change sends. The lock's
 * users with their credentials
 * (acu/crdntl/list, as AccessUserResponse reads them: each with the role its type names, else
 * family, and the access time acu/save or crdntl/ebadge/add gave it, timeType, startTime, endTime,
 * weekData); the next
 * fingerprint code no fingerprint of the lock holds nor was issued (getFpCode); the initial code
 * a stand-in lock was made with, by device id or serial (device/initialCode/get, refused for a
 * lock the factory did not record; initialCode/checkv2 offers it only for a recorded one). Replies
 * use the BaseResponseBean envelope (cod "200").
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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.mockwebserver.MockResponse;

public final class AccessCredentials {

    /** Initial codes of the locks made (StandInLock), by device id and by serial (BLE name). */
    private static final Map<String, String> FACTORY_CODES = new ConcurrentHashMap<>();
    /** Fingerprint codes issued by getFpCode, by lock id. */
    private static final Map<String, Set<Long>> ISSUED_FP_CODES = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(9000);
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new Gson();

    private AccessCredentials() {
    }

    /** The factory records a lock it made: its device id, serial and initial code. */
    public static void madeLock(String deviceId, String serial, String initialCode) {
        FACTORY_CODES.put(deviceId, initialCode);
        FACTORY_CODES.put(serial, initialCode);
    }

    /** The routes this part answers (CloudStandIn's default branch hands them over). */
    static boolean knows(String route) {
        switch (route) {
            case "acu/crdntl/list":
            case "crdntl/pw/add":
            case "crdntl/pw/update":
            case "crdntl/rfid/add":
            case "crdntl/fpt/add":
            case "crdntl/delete":
            case "crdntl/face/add":
            case "hams/contact/save":
            case "crdntl/ebadge/add":
            case "getFpCode":
            case "device/initialCode/get":
            case "initialCode/checkv2":
                return true;
            default:
                return false;
        }
    }

    static MockResponse answer(CloudStandIn cloud, String route, JsonObject para, CloudStandIn.Account caller) {
        if (caller == null) return reply(envelope(CloudStandIn.NO_ACCOUNT));
        String lock = String.valueOf(text(para, "deviceId"));
        CloudStandIn.Account keeper = route.equals("acu/crdntl/list") || route.equals("crdntl/pw/update") ? keeper(cloud, caller, lock) : caller;
        Map<Long, JsonObject> users = keeper.accessUsers.getOrDefault(lock, new LinkedHashMap<>());
        JsonObject user = users.get(number(para, "userId"));
        JsonObject reply = envelope(CloudStandIn.OK);
        switch (route) {
            case "acu/crdntl/list": {
                JsonArray list = new JsonArray();
                users.values().forEach(kept -> list.add(listed(kept)));
                reply.add("acuMediumList", list);
                return reply(reply);
            }
            case "crdntl/pw/add":
                // The request names the user by the e-key token acu/save gave it.
                user = null;
                for (JsonObject kept : users.values()) {
                    if (String.valueOf(text(kept, "token")).equals(text(para, "token"))) user = kept;
                }
                // fall through: the passcode and its index are kept as an update keeps them
            case "crdntl/pw/update":
                if (user == null) return refused();
                user.add("pw", para.get("passcode"));
                user.addProperty("acuIndex", number(para, "pwdId"));
                user.addProperty("acuStatus", "Y");
                return reply(reply);
            case "crdntl/rfid/add":
            case "crdntl/fpt/add": {
                if (user == null) return refused();
                String kind = route.contains("rfid") ? "rfids" : "fpts";
                if (!user.has(kind)) user.add(kind, new JsonArray());
                para.addProperty("crdntlId", IDS.incrementAndGet());
                user.getAsJsonArray(kind).add(para);
                user.addProperty("acuStatus", "Y");
                reply.add("crdntlId", para.get("crdntlId"));
                return reply(reply);
            }
            case "crdntl/face/add":
                // The faces the lock holds for the user (the phone reads them from the lock).
                if (user == null) return refused();
                user.addProperty("faceCount", number(para, "faceCount"));
                return reply(reply);
            case "hams/contact/save":
                // The user's hostage alarm (duress fingerprint) state, Y or N.
                if (user == null) return refused();
                user.add("alertStatus", para.get("state"));
                return reply(reply);
            case "crdntl/delete": {
                String kind = "RFID".equals(text(para, "crdntlType")) ? "rfids" : "fpts";
                for (JsonObject kept : users.values()) {
                    JsonArray held = array(kept, kind);
                    for (int i = 0; i < held.size(); i++) {
                        if (number(held.get(i).getAsJsonObject(), "crdntlId") == number(para, "id")) {
                            held.remove(i);
                            return reply(reply);
                        }
                    }
                }
                return refused();
            }
            case "crdntl/ebadge/add":
                return caller.locks.containsKey(lock) ? eBadge(caller, users, para) : refused();
            case "getFpCode": {
                Set<Long> issued = ISSUED_FP_CODES.computeIfAbsent(lock, id -> new HashSet<>());
                Set<Long> taken = new HashSet<>(issued);
                for (JsonObject kept : users.values()) {
                    for (JsonElement fingerprint : array(kept, "fpts")) taken.add(number(fingerprint.getAsJsonObject(), "code"));
                }
                long code = 1;
                while (taken.contains(code)) code++;
                issued.add(code);
                reply.addProperty("fpCode", String.valueOf(code));
                return reply(reply);
            }
            case "device/initialCode/get": {
                String code = FACTORY_CODES.get(lock);
                if (code == null) return refused();
                reply.addProperty("initialCode", code);
                return reply(reply);
            }
            default: // initialCode/checkv2: offered for a lock (its serial, as hubId) the factory recorded
                reply.addProperty("show", FACTORY_CODES.containsKey(String.valueOf(text(para, "hubId"))) ? "Y" : "N");
                return reply(reply);
        }
    }

    /**
     * An e-badge of the lock: given to its user of the same e-mail (or, without one, the same
     * name), else to a new user on the id the request gives (refused when taken), or without one
     * on the lowest id no user of the account's locks holds.
     */
    private static MockResponse eBadge(CloudStandIn.Account owner, Map<Long, JsonObject> users, JsonObject para) {
        JsonObject user = null;
        String email = text(para, "email");
        for (JsonObject kept : users.values()) {
            boolean same = email != null && !email.isEmpty() ? email.equalsIgnoreCase(text(kept, "email"))
                    : fullName(kept).equals(fullName(para));
            if (same) user = kept;
        }
        if (user == null) {
            // The id the phone chose and checked (NewUser's id field), else the lowest free one.
            long userId = number(para, "userId");
            if (userId < 1) {
                userId = 1;
                while (taken(owner, userId)) userId++;
            } else if (taken(owner, userId)) {
                return refused();
            }
            if (userId > 999) return refused();
            user = para.deepCopy();
            user.addProperty("userId", userId);
            StringBuilder token = new StringBuilder();
            for (int i = 0; i < 8; i++) token.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RANDOM.nextInt(32)));
            user.addProperty("token", token.toString());
            owner.accessUsers.computeIfAbsent(text(para, "deviceId"), id -> new LinkedHashMap<>()).put(userId, user);
        }
        user.add("ebadge", para.get("eBadge"));
        user.addProperty("ebadgeId", IDS.incrementAndGet());
        user.addProperty("acuStatus", "Y");
        return reply(envelope(CloudStandIn.OK));
    }

    /**
     * The account whose users of the lock the caller reads and changes: the lock's owner when the
     * caller holds an accepted admin key of it (a user of an admin type the owner keeps for the
     * lock, whose invitation the caller accepted and whose key's share is bound to the caller),
     * else the caller.
     */
    static CloudStandIn.Account keeper(CloudStandIn cloud, CloudStandIn.Account caller, String lock) {
        for (CloudStandIn.Account owner : cloud.accounts()) {
            for (JsonObject user : owner.accessUsers.getOrDefault(lock, new LinkedHashMap<>()).values()) {
                JsonObject share = cloud.shares.get(String.valueOf(text(user, "token")));
                if (user.has("accepted") && caller.email.equalsIgnoreCase(text(user, "invited")) && role(text(user, "type")).contains("ADMIN")
                        && share != null && caller.email.equals(text(share, "guest"))) return owner;
            }
        }
        return caller;
    }

    private static boolean taken(CloudStandIn.Account account, long userId) {
        for (Map<Long, JsonObject> users : account.accessUsers.values()) {
            if (users.containsKey(userId)) return true;
        }
        return false;
    }

    /** A kept user as the list's reply carries it (AccessUserResponse's names). */
    private static JsonObject listed(JsonObject user) {
        JsonObject listed = new JsonObject();
        listed.add("userAcuId", user.get("userId"));
        listed.addProperty("adminAcuId", 0);
        listed.addProperty("name", fullName(user));
        listed.addProperty("type", role(text(user, "type")));
        listed.add("email", user.get("email"));
        listed.add("ekey", user.get("token"));
        listed.add("crdntlId", user.get("userId"));
        for (String name : new String[]{"pw", "acuIndex", "acuStatus", "ebadge", "ebadgeId", "timeType", "startTime", "endTime", "weekData", "alertStatus"}) {
            if (user.has(name)) listed.add(name, user.get(name));
        }
        listed.addProperty("rfidCount", array(user, "rfids").size());
        listed.addProperty("fptCount", array(user, "fpts").size());
        listed.addProperty("faceCount", user.has("faceCount") ? number(user, "faceCount") : 0);
        return listed;
    }

    /**
     * The role (RequestUserType) the request's type names: a unit owner is a guest admin; a type
     * that names none is the new-user screen's default, family.
     */
    private static String role(String type) {
        if ("unitOwner".equals(type)) return "GUEST_ADMIN";
        for (String role : new String[]{"OWNER", "ADMIN", "SECOND_ADMIN", "FAMILY", "STAFF", "GUEST", "RESIDENT", "GUEST_ADMIN", "STUDENT"}) {
            if (role.equalsIgnoreCase(type)) return role;
        }
        return "FAMILY";
    }

    private static String fullName(JsonObject user) {
        String first = text(user, "firstName"), last = text(user, "lastName");
        return ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
    }

    private static JsonArray array(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static MockResponse refused() {
        return reply(envelope(CloudStandIn.NOT_GRANTED));
    }

    private static MockResponse reply(JsonObject reply) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=UTF-8").setBody(GSON.toJson(reply));
    }
}
