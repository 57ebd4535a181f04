/*
 * Part of the cloud API stand-in (CloudStandIn hands it the routes below): invitations, guests'
 * keys and check-ins, the server clock and the work spaces of CP (property company) accounts,
 * which the server keeps and which can't be had here. Every answer is computed from the requests
 * and the stand-in's state:
 * - an owner shares an access user's e-key with its e-mail (acu/name/update): the user, kept from
 *   acu/save, becomes an invitation to that account under a new message id (sharedMsgId, the
 *   push's msgId); admin/invite/list gives the caller those not yet accepted (admin/acu/accept,
 *   which names the invitation's lock, key token and message id);
 * - ekey/refresh gives a guest the current key of its share (gentptoken), refused as priqrymore
 *   refuses it; syntm gives the server's clock (st, ms);
 * - check-ins (rptchkin, admchkin: a key token an owner issued for the lock they name (ID);
 *   familyEkeyCheckIn: the caller's share of the lock) are refused for any other token or lock; check-outs (rptchkoutnew) are kept per key
 *   token, and chkout/getlist gives, of the tokens asked, those checked out of the lock;
 * - a CP account's work spaces (cp/dvlist, authSpace/dvlist for one space) list the locks kept in
 *   accounts with that space's pmcId, each in its house (a building of the space's one property,
 *   named as the space) and room, with its name (and the member's staff number in the space
 *   asked), and their records (cp/dvInfo, authSpace/dvInfo for the pmcId asked, DES3 under the
 *   caller's key); authSpace/getPwList gives the
 *   lock's shared keys;
 * - any other authSpace/<route> is answered as the plain route it mirrors (the same name, or the
 *   one in MIRRORS).
 * Replies use the BaseResponseBean envelope (cod "200").
 */
package com.pg.standin.cloud;

import static com.pg.standin.cloud.CloudStandIn.NOT_GRANTED;
import static com.pg.standin.cloud.CloudStandIn.NO_ACCOUNT;
import static com.pg.standin.cloud.CloudStandIn.OK;
import static com.pg.standin.cloud.CloudStandIn.envelope;
import static com.pg.standin.cloud.CloudStandIn.number;
import static com.pg.standin.cloud.CloudStandIn.text;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pg.common.DES3Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.mockwebserver.MockResponse;

public final class InvitesAndSpaces {

    /** Work-space routes whose plain route has another name (same body and reply). */
    private static final Map<String, String> MIRRORS = new HashMap<>();

    static {
        String[] pairs = {"acuSave", "acu/save", "acuDelete", "acu/delete", "acuCrdntlList", "acu/crdntl/list",
                "otherDvAuList", "acu/list", "addPwCrdntl", "crdntl/pw/add", "addRfidCrdntl", "crdntl/rfid/add",
                "addFpCrdntl", "crdntl/fpt/add", "addEbadgeCrdntl", "crdntl/ebadge/add", "deleteCrdntl", "crdntl/delete",
                "updatePwCrdntl", "crdntl/pw/update", "activePwCrdntl", "crdntl/pwList/active",
                "updateAcuData", "acu/name/update", "subAdminAcuSave", "acu/admin/save", "getUserAcuId", "acu/getUserAcuId",
                "saveAcuMultiAuth", "acu/multi/auth/save", "addHubAsync", "addhub_mq", "addHubPreset", "addhub/preset",
                "addhubBindlock", "addhub/bindlock", "addhubScanlock", "addhub/scanlock", "addlock", "asyncaddlk",
                "editDvName", "device/name/change", "updateRfds", "rfds/update", "removeRfds", "rfds/remove",
                "rfdsStatus", "rfds/status", "getHubInfo", "hub/getinfo", "updateHubInfo", "hub/updinf",
                "setHubMc", "lock/hub/setmc", "getDvConfigInfo", "get/deviceConfigInfo",
                "updateDeviceConfig", "update/deviceConfig", "getDvCachedStatus", "lock/cachedstatus/get",
                "duSave", "du/save", "fpSave", "fingerprint/save", "getFpList", "getFingerprintList",
                "getDvOacData", "oac/get", "getOacNameList", "oac/getNameList", "saveOacData", "oac/saveName",
                "oacCfgSave", "oac/cfg/save", "oacUsageSave", "oac/usage/save", "visionCamgwver", "vision/camgwver"};
        for (int i = 0; i < pairs.length; i += 2) MIRRORS.put("authSpace/" + pairs[i], pairs[i + 1]);
    }

    /** Check-outs (the lock's id) by key token. */
    private static final Map<String, String> CHECK_OUTS = new ConcurrentHashMap<>();
    private static final AtomicLong MESSAGE_IDS = new AtomicLong(5000);

    private InvitesAndSpaces() {
    }

    /** The routes this part answers (CloudStandIn's default branch hands them over). */
    static boolean knows(String route) {
        switch (route) {
            case "admin/invite/list":
            case "acu/name/update":
            case "admin/acu/accept":
            case "ekey/refresh":
            case "syntm":
            case "rptchkin":
            case "admchkin":
            case "familyEkeyCheckIn":
            case "rptchkoutnew":
            case "chkout/getlist":
            case "cp/dvlist":
            case "cp/dvInfo":
                return true;
            default:
                return route.startsWith("authSpace/");
        }
    }

    static MockResponse answer(CloudStandIn cloud, String route, JsonObject body, JsonObject para, CloudStandIn.Account caller) {
        switch (route) {
            case "syntm": {
                JsonObject reply = envelope(OK);
                reply.addProperty("st", System.currentTimeMillis());
                return reply(reply);
            }
            case "ekey/refresh":
                return refresh(cloud, para, caller);
            case "rptchkin":
            case "admchkin":
            case "rptchkoutnew": {
                String token = text(para, "tk");
                if (token == null || token.isEmpty()) return reply(envelope(NOT_GRANTED));
                if (route.equals("rptchkoutnew")) {
                    CHECK_OUTS.put(token, String.valueOf(text(para, "ID")));
                }
                // A check-in names the lock (ID) of the share its token redeems.
                JsonObject share = cloud.shares.get(token);
                boolean shared = share != null && String.valueOf(text(para, "ID")).equals(text(share, "dv"));
                return reply(envelope(route.equals("rptchkoutnew") || shared ? OK : NOT_GRANTED));
            }
            case "chkout/getlist": {
                JsonArray out = new JsonArray();
                for (JsonElement token : array(para, "tokenList")) {
                    if (String.valueOf(text(para, "ID")).equals(CHECK_OUTS.get(token.getAsString()))) out.add(token);
                }
                JsonObject reply = envelope(OK);
                reply.add("chkoutRec", out);
                return reply(reply);
            }
            default:
                break;
        }
        if (caller == null) return reply(envelope(NO_ACCOUNT));
        switch (route) {
            case "familyEkeyCheckIn": {
                // The family key is the caller's share of the lock (uuid).
                String[] token = {null};
                cloud.shares.forEach((tk, share) -> {
                    if (caller.email.equals(text(share, "guest")) && String.valueOf(text(share, "dv")).equals(text(para, "uuid"))) token[0] = tk;
                });
                return reply(envelope(token[0] == null ? NOT_GRANTED : OK));
            }
            case "acu/name/update":
                return share(cloud, AccessCredentials.keeper(cloud, caller, String.valueOf(text(para, "deviceId"))), para);
            case "admin/invite/list":
                return invitations(cloud, caller, null);
            case "admin/acu/accept":
                // The app sends the lock's id, the shared key's token and the invitation's message id.
                return invitations(cloud, caller, para);
            case "cp/dvlist":
                return caller.cpAcct ? spaceDevices(cloud, caller, null) : reply(envelope(NOT_GRANTED));
            case "authSpace/dvlist":
                return spaceDevices(cloud, caller, text(body, "pmcId"));
            case "cp/dvInfo":
                return deviceInfo(cloud, caller, String.valueOf(text(para, "deviceId")), null);
            case "authSpace/dvInfo":
                return deviceInfo(cloud, caller, String.valueOf(text(para, "deviceId")), String.valueOf(text(body, "pmcId")));
            case "authSpace/getPwList": {
                JsonArray keys = new JsonArray();
                cloud.shares.forEach((token, share) -> {
                    if (String.valueOf(text(para, "id")).equals(text(share, "dv")) && inSpaceOf(cloud, caller, text(share, "dv"))) {
                        JsonObject key = new JsonObject();
                        key.addProperty("token", token);
                        key.add("tempPwd", share.get("tp"));
                        key.add("type", share.get("tpt"));
                        keys.add(key);
                    }
                });
                JsonObject reply = envelope(OK);
                reply.add("obj", keys);
                return reply(reply);
            }
            default: {
                String plain = MIRRORS.getOrDefault(route, route.substring("authSpace/".length()));
                return cloud.answer(plain, body, para, caller);
            }
        }
    }

    /** A guest's current key: the share its token names, refused as priqrymore refuses it (950: ended). */
    private static MockResponse refresh(CloudStandIn cloud, JsonObject para, CloudStandIn.Account caller) {
        JsonObject share = cloud.shares.get(String.valueOf(text(para, "tk")));
        if (share == null || share.has("guest") && (caller == null || !caller.email.equals(text(share, "guest")))) {
            return reply(envelope(NOT_GRANTED));
        }
        long end = number(share, "endate");
        if (end > 0 && end < System.currentTimeMillis()) return reply(envelope("950"));
        JsonObject reply = envelope(OK);
        reply.add("tempPwd", share.get("tp"));
        return reply(reply);
    }

    /**
     * The owner changes an access user of its lock (name, e-mail, remark, access time; a caller who
     * holds an accepted admin key of the lock changes them as its owner, AccessCredentials.keeper); an e-mail
     * other than the owner's makes the user an invitation to that account, under a new message id
     * when the e-mail is new; a field the request leaves out (as the app leaves out a null remark) is
     * kept. A user the owner does not keep is refused.
     */
    private static MockResponse share(CloudStandIn cloud, CloudStandIn.Account owner, JsonObject para) {
        Map<Long, JsonObject> users = owner.accessUsers.get(String.valueOf(text(para, "deviceId")));
        JsonObject user = users == null ? null : users.get(number(para, "userId"));
        if (user == null) return reply(envelope(NOT_GRANTED));
        String email = text(para, "email");
        boolean invited = email != null && !email.isEmpty() && !email.equalsIgnoreCase(owner.email);
        if (invited && (!user.has("sharedMsgId") || !email.equalsIgnoreCase(text(user, "invited")))) {
            user.addProperty("sharedMsgId", String.valueOf(MESSAGE_IDS.incrementAndGet()));
            user.addProperty("sharedAt", System.currentTimeMillis());
            user.addProperty("invited", email);
            user.remove("accepted");
        }
        for (String name : new String[]{"firstName", "lastName", "email", "remark", "timeType", "startTime", "endTime", "weekData"}) {
            if (para.has(name)) user.add(name, para.get(name));
        }
        return reply(envelope(OK));
    }

    /**
     * The invitations addressed to the caller and not yet accepted (InviteResponse JSON); with an
     * accept request, accepts the one of its message id instead when its lock and key token are the
     * request's (refused when the caller has no such invitation).
     */
    private static MockResponse invitations(CloudStandIn cloud, CloudStandIn.Account caller, JsonObject accept) {
        JsonArray list = new JsonArray();
        for (CloudStandIn.Account owner : cloud.accounts()) {
            owner.accessUsers.forEach((lockId, users) -> users.values().forEach(user -> {
                if (!caller.email.equalsIgnoreCase(text(user, "invited")) || user.has("accepted")) return;
                if (accept != null) {
                    if (String.valueOf(text(accept, "messageId")).equals(text(user, "sharedMsgId"))
                            && lockId.equals(text(accept, "deviceId")) && String.valueOf(text(accept, "token")).equals(text(user, "token"))) {
                        user.addProperty("accepted", true);
                        list.add(user);
                    }
                    return;
                }
                JsonObject lock = owner.locks.get(lockId);
                String from = ((owner.firstName == null ? "" : owner.firstName) + " " + (owner.lastName == null ? "" : owner.lastName)).trim();
                JsonObject invite = new JsonObject();
                invite.addProperty("deviceId", lockId);
                invite.add("token", user.get("token"));
                invite.add("sharedMsgId", user.get("sharedMsgId"));
                invite.addProperty("lockName", lock == null ? lockId : String.valueOf(text(lock, "lockName")));
                invite.addProperty("formName", from.isEmpty() ? owner.email : from);
                invite.add("timeInterval", user.get("sharedAt"));
                list.add(invite);
            }));
        }
        if (accept != null) return reply(envelope(list.size() > 0 ? OK : NOT_GRANTED));
        JsonObject reply = envelope(OK);
        reply.add("inviteList", list);
        return reply(reply);
    }

    /** The work spaces (pmcId) the caller is a member of hold the lock: it is kept with one's pmcId. */
    private static boolean inSpaceOf(CloudStandIn cloud, CloudStandIn.Account caller, String lockId) {
        for (CloudStandIn.Account holder : cloud.accounts()) {
            JsonObject lock = holder.locks.get(lockId);
            if (lock != null && spaceOf(caller, text(lock, "pmcId")) != null) return true;
        }
        return false;
    }

    private static JsonObject spaceOf(CloudStandIn.Account member, String pmcId) {
        for (JsonObject space : member.workSpaces) {
            if (String.valueOf(text(space, "pmcId")).equals(pmcId)) return space;
        }
        return null;
    }

    /**
     * The rooms and devices of the caller's work spaces (or of the one pmcId names, to its members
     * only): each lock kept with a space's pmcId, in its house (buildingId) and room, the space
     * being the rooms' property.
     */
    private static MockResponse spaceDevices(CloudStandIn cloud, CloudStandIn.Account caller, String pmcId) {
        if (pmcId != null && spaceOf(caller, pmcId) == null) return reply(envelope(NOT_GRANTED));
        JsonArray rooms = new JsonArray(), devices = new JsonArray();
        for (CloudStandIn.Account holder : cloud.accounts()) {
            for (JsonObject lock : holder.locks.values()) {
                JsonObject space = spaceOf(caller, text(lock, "pmcId"));
                if (space == null || pmcId != null && !pmcId.equals(text(lock, "pmcId"))) continue;
                JsonObject house = holder.houses.get(number(lock, "houseId"));
                JsonObject room = holder.rooms.get(number(lock, "roomId"));
                JsonObject listed = new JsonObject();
                listed.add("pmcId", space.get("pmcId"));
                listed.add("pmcName", space.get("pmcName"));
                listed.add("propertyId", space.get("pmcId"));
                listed.add("propertyName", space.get("pmcName"));
                listed.addProperty("buildingId", number(lock, "houseId"));
                listed.addProperty("buildingName", house == null ? null : text(house, "name"));
                listed.addProperty("roomId", number(lock, "roomId"));
                listed.addProperty("roomName", room == null ? null : text(room, "name"));
                if (!rooms.contains(listed)) rooms.add(listed);
                JsonObject device = new JsonObject();
                device.add("pmcId", space.get("pmcId"));
                device.add("deviceId", lock.get("id"));
                device.addProperty("buildingId", number(lock, "houseId"));
                device.addProperty("roomId", number(lock, "roomId"));
                device.add("name", lock.get("lockName"));
                devices.add(device);
            }
        }
        JsonObject user = new JsonObject();
        user.addProperty("uuid", caller.uuid);
        user.addProperty("email", caller.email);
        user.addProperty("firstName", caller.firstName);
        user.addProperty("lastName", caller.lastName);
        // The member's staff number in the space asked (as the space's entry for it holds one).
        JsonObject asked = pmcId == null ? null : spaceOf(caller, pmcId);
        if (asked != null && asked.has("staffNo")) user.add("staffNo", asked.get("staffNo"));
        JsonObject obj = new JsonObject();
        obj.addProperty("desKey", cloud.rsaEncrypt(caller.desKey));
        obj.add("roomList", rooms);
        obj.add("deviceList", devices);
        obj.add("userInfo", user);
        JsonObject reply = envelope(OK);
        reply.add("obj", obj);
        return reply(reply);
    }

    /**
     * A lock of the caller's work spaces (of the one pmcId names, when named) as the server
     * describes it (WorkSpaceDeviceInfo), DES3 under the caller's key.
     */
    private static MockResponse deviceInfo(CloudStandIn cloud, CloudStandIn.Account caller, String lockId, String pmcId) {
        for (CloudStandIn.Account holder : cloud.accounts()) {
            JsonObject lock = holder.locks.get(lockId);
            if (lock == null || spaceOf(caller, text(lock, "pmcId")) == null) continue;
            if (pmcId != null && !pmcId.equals(text(lock, "pmcId"))) continue;
            JsonObject info = new JsonObject();
            info.addProperty("dvOwnerUserAcct", holder.email);
            String[] names = {"deviceId", "id", "masterCode", "masterCode", "hostCode", "lockPwd", "name", "lockName",
                    "timeZone", "timeZone", "model", "lockType", "fwVersion", "version", "hubId", "hubId",
                    "bleName", "bleName", "macAddr", "mac"};
            for (int i = 0; i < names.length; i += 2) info.add(names[i], lock.get(names[i + 1]));
            JsonObject reply = envelope(OK);
            reply.addProperty("obj", DES3Utils.encrypt(info.toString(), caller.desKey));
            return reply(reply);
        }
        return reply(envelope(NOT_GRANTED));
    }

    private static JsonArray array(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static MockResponse reply(JsonObject reply) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=UTF-8").setBody(new Gson().toJson(reply));
    }
}
