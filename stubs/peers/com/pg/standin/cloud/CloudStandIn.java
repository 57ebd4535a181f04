/*
 * Stand-in for the app's cloud API server (accounts and sign-in, the codes it sends and checks,
 * password reset, security questions, name, phone and account removal, the account's locks, houses
 * and rooms, the work spaces it is a member of with its role in each, uploaded history, firmware
 * offers, the locks' welcome plans, the hubs added to its locks and their door sensors with the
 * states the hubs report, access users), which can't be had here.
 * It takes a human-check token only once and only as the human check (stubs' Turnstile) issued it.
 * A small HTTP server on localhost, on a free port, started once per JVM; start() points the app's address setting
 * (PgConfig) at it. It speaks the app's protocol: PostBody with para RSA-encrypted (key pair
 * shipped for runs here, stubs/server) or DES3-encrypted with the key it issued to the account, or
 * plain; replies in the BaseResponseBean envelope (cod "200" = success). State is kept in memory
 * and every answer is computed from the requests. Purchase routes always answer unpaid / not
 * subscribed; routes whose data no screen of the app reads answer success.
 */
package com.pg.standin.cloud;

import android.os.Looper;

import com.cloudflare.turnstile.Turnstile;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pg.common.DES3Utils;
import com.pg.smartlocker.data.config.PgConfig;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.smartlocker.utils.SpUtils;
import com.pg.standin.lock.StandInHub;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Shadows;

import rx.Observable;

public final class CloudStandIn extends Dispatcher {

    /** Codes the app branches on (BaseResponseBean, LoginActivity, CheckAccountBean, VerifyEmailActivity). */
    static final String OK = "200", ACCOUNT_EXISTS = "900", INVALID_CODE = "901", NOT_GRANTED = "902",
            NO_ACCOUNT = "904", WRONG_PASSWORD = "906";
    /** Welcome plans: a value out of range, a plan the lock has not, a ninth plan. */
    static final String INVALID = "400", NOT_FOUND = "901", LIMIT = "8001";
    /** Forgot password (ForgetPwdActivity): no phone to send the code to; answer the security question instead. */
    static final String NO_PHONE = "960", SECURITY_QUESTION = "9004", WRONG_ANSWER = "9001";
    /** A human-check token the check did not issue, or one already used. */
    static final String HUMAN_CHECK_FAILED = "403";
    private static final String API = "/smtlk/";
    private static final String PRIVATE_KEY = "stubs/server/api_rsa_private_pkcs8.pem";

    private static CloudStandIn instance;

    /** One cloud account, as registered and then changed by the app's requests. */
    public static final class Account {
        public final String email;
        String passwordHash, firstName, lastName, zone, phone;
        boolean alexaLinked;
        /** A CP (property company) account: its sign-in says so, and the app lists its work spaces' locks (cp/dvlist). */
        public boolean cpAcct;
        public final String uuid, desKey;
        /** Backed-up locks (BackupLockBean JSON) by lock id. */
        public final Map<String, JsonObject> locks = new LinkedHashMap<>();
        /** Houses (HouseBean JSON: houseId, name, address) by id; rooms by id with their houseId. */
        public final Map<Long, JsonObject> houses = new LinkedHashMap<>();
        public final Map<Long, JsonObject> rooms = new LinkedHashMap<>();
        /** Uploaded history ({ID: lock id, arr: records}), in upload order. */
        public final List<JsonObject> history = new ArrayList<>();
        /** Hubs added to its locks (addhub_mq): hub id -> lock id. */
        public final Map<String, String> hubs = new LinkedHashMap<>();
        /** Door sensors kept for its locks (rfds/update, as sent: hubid, dv, rftype, rfid...) by RF id. */
        public final Map<String, JsonObject> doorSensors = new LinkedHashMap<>();
        /** Work spaces (managed properties) the account is a member of: {pmcId, pmcName, role: its role there}. */
        public final List<JsonObject> workSpaces = new ArrayList<>();
        /** Access users (acu/save, as sent, with their userId, token and crdntlId) by lock id, then user id. */
        public final Map<String, Map<Long, JsonObject>> accessUsers = new LinkedHashMap<>();
        /** Product addresses (smtlk/repair, its form fields as sent) by device id. */
        public final Map<String, JsonObject> products = new LinkedHashMap<>();

        Account(String email, String passwordHash, String uuid, String desKey) {
            this.email = email;
            this.passwordHash = passwordHash;
            this.uuid = uuid;
            this.desKey = desKey;
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    /** Phones confirmed (savemobile) while signing up, before activation, by e-mail. */
    private final Map<String, JsonObject> signUpPhones = new ConcurrentHashMap<>();
    /** Security questions saved at sign-up ({securityQuestion, securityKey}), by e-mail. */
    private final Map<String, JsonObject> securityQuestions = new ConcurrentHashMap<>();
    /** Request ids quarinor/checkVerifCode issues for a checked code, with their account, until used. */
    private final Map<String, String> checkedRequests = new ConcurrentHashMap<>();
    /**
     * Keys owners shared (gentptoken), by the short token the owner hands on: {owner, dv, tp,
     * extendtp, tp2, tpt, isAddType, endate as sent, ekSecret issued, guest: the account that bound
     * the token}.
     */
    public final Map<String, JsonObject> shares = new ConcurrentHashMap<>();
    /** Firmware offers by lock model (putFirmware; read by quarinor/syspara "firmware_ver"). */
    private final Map<String, JsonObject> firmware = new ConcurrentHashMap<>();
    /** Hub firmware on offer by hub model (the hub id's first six characters): {hubver, size} (putHubFirmware). */
    private final Map<String, List<JsonObject>> hubFirmware = new ConcurrentHashMap<>();
    /** The hub presets (GetPresetResponse JSON) locks came with, by lock id (putPreset). */
    private final Map<String, JsonObject> presets = new ConcurrentHashMap<>();
    /**
     * Welcome plans by lock id (deviceId), in the order saved: {id, userId, number (its slot, 1 to
     * 8), deviceId, syncFlag, ipSwitch (on), beginHour, beginMinute, endHour, endMinute, week}.
     */
    public final Map<String, List<JsonObject>> welcomePlans = new ConcurrentHashMap<>();
    /** The last state each hub reported of a door sensor (1 open, 2 closed), by "hubId/rfId". */
    private final Map<String, Integer> sensorReports = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private final PrivateKey privateKey;
    private final String baseUrl;

    private CloudStandIn() throws Exception {
        String pem = new String(Files.readAllBytes(Paths.get(PRIVATE_KEY)), StandardCharsets.US_ASCII);
        byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        MockWebServer server = new MockWebServer();
        server.setDispatcher(this);
        server.start(InetAddress.getByName("localhost"), 0);
        baseUrl = "http://localhost:" + server.getPort() + "/";
    }

    /**
     * Starts the server the first time (once per JVM and Robolectric sandbox) and stores its
     * address as the app's address setting. Call it before the app's first cloud request (its HTTP
     * client reads the address once) and again in each test, since the app's stored settings are
     * cleared between tests.
     */
    public static synchronized CloudStandIn start() {
        try {
            if (instance == null) {
                instance = new CloudStandIn();
            }
        } catch (Exception e) {
            throw new IllegalStateException("cloud stand-in did not start", e);
        }
        SpUtils.putString(PgConfig.BASE_URL_SETTING, instance.baseUrl);
        return instance;
    }

    /**
     * Runs the app's main looper (where its replies are delivered) until done holds; false after
     * 10 s. Time does not move on, so the app's own timeouts do not fire.
     */
    public static boolean idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) return false;
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    /** Subscribes to one of the app's cloud calls (PGNetManager) and returns its reply. */
    public static <T> T await(Observable<T> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.subscribe(result::set, result::set);
        idleUntil(() -> result.get() != null);
        if (result.get() instanceof Throwable) throw new AssertionError("cloud call failed", (Throwable) result.get());
        @SuppressWarnings("unchecked") T reply = (T) result.get();
        return reply;
    }

    /** The account registered under this e-mail, or null. */
    public Account account(String email) {
        return email == null ? null : accounts.get(email);
    }

    /** The last e-mail or SMS code this server sent to the account (its mailbox). */
    public String sentCode(String email) {
        return sentCodes.get(email);
    }

    /** Registers an account directly, as an activated sign-up leaves it (password as its SHA-256 hash). */
    public Account putAccount(String email, String passwordHash) {
        Account account = new Account(email, passwordHash, String.valueOf(ids.incrementAndGet()), newSecret());
        accounts.put(email, account);
        return account;
    }

    /** Stores a lock of the account as its backup upload does (BackupLockBean JSON with its id). */
    public void putLock(String email, String backupLockJson) {
        JsonObject lock = JsonParser.parseString(backupLockJson).getAsJsonObject();
        accounts.get(email).locks.put(lock.get("id").getAsString(), lock);
    }

    /**
     * Offers a firmware version for a lock model, its image at url. A single-board lock's firmware
     * is its main board, the version the app compares with the lock's own.
     */
    public void putFirmware(String model, String version, String url) {
        JsonObject offer = new JsonObject();
        offer.addProperty("model", model);
        offer.addProperty("value", version);
        offer.addProperty("mainBoardVersion", version);
        offer.addProperty("long_desc", url);
        firmware.put(model, offer);
    }

    /**
     * As putFirmware(model, version, url), its image size bytes long: short_desc gives that size in
     * KB as the download screens count it (bytes / 1000), the total they show after the "/".
     */
    public void putFirmware(String model, String version, String url, long size) {
        putFirmware(model, version, url);
        firmware.get(model).addProperty("short_desc", String.valueOf(size / 1000));
    }

    /** Offers a two-board lock's firmware: the main board's image at url, the sub board's version at subUrl. */
    public void putFirmware(String model, String version, String url, String subVersion, String subUrl) {
        putFirmware(model, version, url);
        firmware.get(model).addProperty("subBoardVersion", subVersion);
        firmware.get(model).addProperty("subBoardUrl", subUrl);
    }

    /** Marks the model's firmware offer special (otaspecial "Y"): one the lock page offers by itself. */
    public void markSpecial(String model) {
        firmware.get(model).addProperty("otaspecial", "Y");
    }

    /** Adds a hub firmware version (its image size in bytes) to the list offered to hubs of the model. */
    public void putHubFirmware(String model, String version, long size) {
        JsonObject offer = new JsonObject();
        offer.addProperty("hubver", version);
        offer.addProperty("size", size);
        hubFirmware.computeIfAbsent(model, m -> new ArrayList<>()).add(offer);
    }

    /** The hub preset a lock came with: its hub and the hub's RF (door sensor) id. */
    public void putPreset(String lockId, String hubId, String rfId) {
        JsonObject preset = new JsonObject();
        preset.addProperty("id", lockId);
        preset.addProperty("hubid", hubId);
        preset.addProperty("rfid", rfId);
        presets.put(lockId, preset);
    }

    /** The newest hub firmware offered to the hub's model that is newer than version; null: none. */
    private JsonObject hubOffer(String hubId, String version) {
        JsonObject newest = null;
        for (JsonObject offer : hubFirmware.getOrDefault(hubModel(hubId), List.of())) {
            String offered = text(offer, "hubver");
            if (compareVersions(offered, version) > 0 && (newest == null || compareVersions(offered, text(newest, "hubver")) > 0)) newest = offer;
        }
        return newest;
    }

    private static String hubModel(String hubId) {
        return hubId == null || hubId.length() < 6 ? "" : hubId.substring(0, 6);
    }

    /** Compares dotted versions part by part as numbers; a missing version is the lowest. */
    private static int compareVersions(String a, String b) {
        if (a == null || b == null || b.isEmpty()) return a == null ? -1 : 1;
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    /** A hub reports a door sensor's state (StandInHub.doorSensor); kept while the server runs. */
    public static synchronized void sensorReported(String hubId, String rfId, int status) {
        if (instance != null) {
            instance.sensorReports.put(hubId + "/" + rfId, status);
        }
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = decodePath(request.getPath());
        String token = request.getHeader("Authorization");
        Account caller = token == null ? null : account(tokens.get(token));
        if (!path.startsWith(API)) {
            if (path.startsWith(DeviceConfigAndCopies.IMAGES)) return DeviceConfigAndCopies.image(path);
            if (path.equals("/ass/alexa/bind")) return alexa(request.getMethod(), caller);
            // Payment, subscription and push hosts sit beside the API under the same address.
            return path.startsWith("/payment/") || path.startsWith("/pay/")
                    ? reply(NOT_GRANTED) : reply(OK);
        }
        String route = path.substring(API.length()).trim();
        if (route.equals("image/upload")) return DeviceConfigAndCopies.upload(request, caller, baseUrl);
        if (route.equals("repair")) return productAddress(request, caller);
        JsonObject body = parse(request.getBody().readUtf8());
        JsonObject para = decodePara(body, caller);
        if (para.size() == 0) {
            // GET routes carry their values in the query.
            for (String name : request.getRequestUrl().queryParameterNames()) {
                para.addProperty(name, request.getRequestUrl().queryParameter(name));
            }
        }
        synchronized (this) {
            return answer(route, body, para, caller);
        }
    }

    /** The accounts registered. */
    Iterable<Account> accounts() {
        return accounts.values();
    }

    MockResponse answer(String route, JsonObject body, JsonObject para, Account caller) {
        Account named = account(text(para, "acct"));
        Account account = named != null ? named : caller;
        switch (route) {
            case "quarinor/chkac":
                if (!humanChecked(body)) return reply(HUMAN_CHECK_FAILED);
                if (named != null) return reply(ACCOUNT_EXISTS);
                sentCodes.put(text(para, "acct"), newCode());
                return reply(OK);
            case "quarinor/smstoken":
                if (!humanChecked(body)) return reply(HUMAN_CHECK_FAILED);
                sentCodes.put(text(para, "acct"), newCode());
                return reply(OK);
            case "sendEmail":
                if (caller == null) return reply(NO_ACCOUNT);
                sentCodes.put(caller.email, newCode());
                return reply(OK);
            case "quarinor/checkVerifCode": {
                Account checked = para.has("account") ? account(text(para, "account")) : caller;
                if (checked == null) return reply(NO_ACCOUNT);
                if (!String.valueOf(text(para, "token")).equals(sentCodes.get(checked.email))) return reply(INVALID_CODE);
                sentCodes.remove(checked.email);
                String reqId = newSecret();
                checkedRequests.put(reqId, checked.email);
                JsonObject reply = envelope(OK);
                reply.addProperty("reqId", reqId);
                return json(reply, null);
            }
            case "quarinor/updatemobile": {
                Account changed = account(text(para, "account"));
                if (changed == null) return reply(NO_ACCOUNT);
                if (!changed.email.equals(checkedRequests.get(String.valueOf(text(para, "reqId"))))) return reply(NOT_GRANTED);
                if (!String.valueOf(text(para, "token")).equals(sentCodes.get(changed.email))) return reply(INVALID_CODE);
                checkedRequests.remove(text(para, "reqId"));
                sentCodes.remove(changed.email);
                changed.zone = text(para, "zone");
                changed.phone = text(para, "telno");
                return reply(OK);
            }
            case "quarinor/renewpwreq": {
                if (!humanChecked(body)) return reply(HUMAN_CHECK_FAILED);
                if (named == null) return reply(NO_ACCOUNT);
                if (named.phone == null || named.phone.isEmpty()) {
                    return reply(securityQuestions.containsKey(named.email) ? SECURITY_QUESTION : NO_PHONE);
                }
                sentCodes.put(named.email, newCode());
                JsonObject reply = envelope(OK);
                reply.addProperty("telno", named.phone);
                return json(reply, null);
            }
            case "quarinor/renewpw":
                if (named == null) return reply(NO_ACCOUNT);
                if (!codeMatches(para, text(para, "tk"))) return reply(INVALID_CODE);
                named.passwordHash = text(para, "npw");
                sentCodes.remove(named.email);
                return reply(OK);
            case "quarinor/saveSecurityIssue":
                securityQuestions.put(text(para, "email"), para);
                return reply(OK);
            case "quarinor/getSecurityIssues": {
                JsonObject saved = securityQuestions.get(String.valueOf(text(para, "email")));
                if (saved == null) return reply(NO_ACCOUNT);
                JsonObject question = new JsonObject();
                question.add("securityQuestion", saved.get("securityQuestion"));
                JsonArray questions = new JsonArray();
                questions.add(question);
                JsonObject reply = envelope(OK);
                reply.add("questions", questions);
                return json(reply, null);
            }
            case "quarinor/checkSecureQuestion": {
                // The right answer signs the account in for the new password (renewpwToken).
                JsonObject saved = securityQuestions.get(String.valueOf(text(para, "email")));
                Account asked = account(text(para, "email"));
                if (saved == null || asked == null) return reply(NO_ACCOUNT);
                if (!String.valueOf(text(saved, "securityKey")).equalsIgnoreCase(String.valueOf(text(para, "answer")).trim())) {
                    return reply(WRONG_ANSWER);
                }
                JsonObject reply = envelope(OK);
                reply.addProperty("authorization", newToken(asked));
                return json(reply, null);
            }
            case "quarinor/renewpwToken":
                if (named == null || caller != named) return reply(NOT_GRANTED);
                named.passwordHash = SHA256Util.hash(text(para, "npw"));
                return reply(OK);
            case "quarinor/updacreq":
                if (named == null) return reply(NO_ACCOUNT);
                if (!named.passwordHash.equals(text(para, "pw"))) return reply(WRONG_PASSWORD);
                sentCodes.put(named.email, newCode());
                return reply(OK);
            case "updac":
                if (named == null) return reply(NO_ACCOUNT);
                if (!named.passwordHash.equals(text(para, "pw"))) return reply(WRONG_PASSWORD);
                if (!codeMatches(para, text(para, "tk"))) return reply(INVALID_CODE);
                named.passwordHash = text(para, "npw");
                sentCodes.remove(named.email);
                return reply(OK);
            case "quarinor/updatePw":
                // A team member changes its own password: the old one must be the account's.
                if (caller == null) return reply(NO_ACCOUNT);
                if (!caller.passwordHash.equals(text(para, "pw"))) return reply(WRONG_PASSWORD);
                caller.passwordHash = text(para, "npw");
                return reply(OK);
            case "quarinor/savemobile": {
                if (!codeMatches(para, text(para, "tk"))) return reply(INVALID_CODE);
                if (named != null) {
                    named.zone = text(para, "zone");
                    named.phone = text(para, "telno");
                } else {
                    signUpPhones.put(String.valueOf(text(para, "acct")), para);
                }
                return reply(OK);
            }
            case "actac": {
                String email = text(para, "acct");
                if (!codeMatches(para, text(body, "tk"))) return reply(INVALID_CODE);
                if (named != null) return reply(ACCOUNT_EXISTS);
                Account created = putAccount(email, text(para, "pw"));
                created.firstName = text(para, "fn");
                created.lastName = text(para, "ln");
                JsonObject phone = signUpPhones.remove(email);
                if (phone != null) {
                    created.zone = text(phone, "zone");
                    created.phone = text(phone, "telno");
                }
                sentCodes.remove(email);
                JsonObject reply = envelope(OK);
                reply.addProperty("key", rsaEncrypt(created.desKey));
                reply.addProperty("Authorization", newToken(created));
                reply.addProperty("uuid", created.uuid);
                return json(reply, null);
            }
            case "updnm":
                if (account == null) return reply(NO_ACCOUNT);
                account.firstName = text(para, "fn");
                account.lastName = text(para, "ln");
                return reply(OK);
            case "quarinor/logout": {
                if (account == null) return reply(NO_ACCOUNT);
                if (!account.passwordHash.equals(text(para, "pw"))) return reply(WRONG_PASSWORD);
                accounts.remove(account.email);
                tokens.values().removeIf(account.email::equals);
                sentCodes.remove(account.email);
                return reply(OK);
            }
            case "login": {
                if (named == null) return reply(NO_ACCOUNT);
                if (!named.passwordHash.equals(text(para, "pw"))) return reply(WRONG_PASSWORD);
                JsonObject reply = envelope(OK);
                // Access users of the account take the ids 1 to 999 (the app's default id width).
                reply.addProperty("maxAcuUserId", 999);
                reply.addProperty("cpAcct", named.cpAcct);
                return json(reply, newToken(named));
            }
            case "qrylknew":
            case "getUserInfoAndDvList":
                return named == null ? reply(NO_ACCOUNT) : json(accountData(named), null);
            case "user/isbeta3": {
                JsonObject reply = envelope(OK);
                reply.add("buList", new JsonArray());
                return json(reply, null);
            }
            case "func/whiteList": {
                JsonObject reply = envelope(OK);
                reply.addProperty("status", "N");
                return json(reply, null);
            }
            case "funcList/get": {
                JsonObject reply = envelope(OK);
                reply.add("funcList", new JsonArray());
                return json(reply, null);
            }
            case "getUserWorkSpace": {
                // The personal space (pmcId -1), then the managed properties the account is a member of.
                JsonObject personal = new JsonObject();
                personal.addProperty("pmcId", -1);
                JsonArray spaces = new JsonArray();
                spaces.add(personal);
                if (account != null) account.workSpaces.forEach(spaces::add);
                JsonObject reply = envelope(OK);
                reply.add("workSpaces", spaces);
                return json(reply, null);
            }
            case "check/isPay": {
                JsonObject reply = envelope(OK);
                reply.addProperty("payStatus", false);
                return json(reply, null);
            }
            case "user/isbeta":
            case "user/isPay":
                return reply(NOT_GRANTED);
            case "backac":
            case "updateDevice":
                if (account == null) return reply(NO_ACCOUNT);
                for (JsonElement lock : array(para, "arr")) {
                    JsonObject bean = lock.getAsJsonObject();
                    JsonObject stored = account.locks.get(text(bean, "id"));
                    if (stored != null && !bean.has("houseId")) {
                        bean.add("houseId", stored.get("houseId"));
                        bean.add("roomId", stored.get("roomId"));
                    }
                    account.locks.put(text(bean, "id"), bean);
                }
                return reply(OK);
            case "rmlkinfo":
                if (account == null) return reply(NO_ACCOUNT);
                account.locks.remove(text(para, "dv"));
                return reply(OK);
            case "addhub_mq": {
                // Answers the version the hub reported and its name on the broker (its id).
                if (account == null) return reply(NO_ACCOUNT);
                account.hubs.put(text(para, "hubid"), text(para, "dv"));
                JsonObject reply = envelope(OK);
                reply.addProperty("hubver", DeviceConfigAndCopies.hubVersion(text(para, "hubid")));
                reply.addProperty("iotdm", text(para, "hubid"));
                return json(reply, null);
            }
            case "otaver":
            case "authSpace/otaver": {
                // The newest hub firmware on offer above the version the hub runs; none: no hubver (no update).
                JsonObject offer = hubOffer(text(para, "hubid"), text(para, "hubver"));
                JsonObject reply = envelope(OK);
                if (offer != null) offer.entrySet().forEach(field -> reply.add(field.getKey(), field.getValue()));
                return json(reply, null);
            }
            case "ota":
            case "authSpace/ota": {
                // Pushes an offered version to a hub of the account's locks; the hub must be online to take it.
                String hubId = text(para, "hubid"), version = text(para, "hubver");
                if (account == null) return reply(NO_ACCOUNT);
                if (!account.hubs.containsKey(hubId)) return reply(NOT_GRANTED);
                boolean offered = compareVersions(version, DeviceConfigAndCopies.hubVersion(hubId)) > 0
                        && hubFirmware.getOrDefault(hubModel(hubId), List.of()).stream().anyMatch(o -> version.equals(text(o, "hubver")));
                return reply(offered && StandInHub.install(hubId, version) ? OK : NOT_GRANTED);
            }
            case "device/setting/getByDeviceId": {
                // The preset the lock came with; a lock with none is refused.
                JsonObject preset = presets.get(String.valueOf(text(para, "ID")));
                if (account == null) return reply(NO_ACCOUNT);
                if (preset == null) return reply(NOT_GRANTED);
                JsonObject reply = envelope(OK);
                preset.entrySet().forEach(field -> reply.add(field.getKey(), field.getValue()));
                return json(reply, null);
            }
            case "rmhub":
                if (account == null) return reply(NO_ACCOUNT);
                account.hubs.remove(text(para, "hubid"));
                return reply(OK);
            case "rfds/update":
                if (account == null) return reply(NO_ACCOUNT);
                account.doorSensors.put(text(para, "rfid"), para);
                return reply(OK);
            case "rfds/status": {
                // The hub's last report of the sensor (dv: the hub, orderId: the RF id); none yet: no state.
                Integer status = sensorReports.get(text(para, "dv") + "/" + text(para, "orderId"));
                JsonObject reply = envelope(OK);
                if (status != null) reply.addProperty("sensorStatus", status);
                return json(reply, null);
            }
            case "device/name/change": {
                // Renames one of the account's locks; a lock it does not hold is refused.
                JsonObject lock = account == null ? null : account.locks.get(String.valueOf(text(para, "dv")));
                if (lock == null) return reply(NOT_GRANTED);
                lock.addProperty("lockName", text(para, "na"));
                return reply(OK);
            }
            case "saveprd":
                return account == null ? reply(NO_ACCOUNT) : newHouse(account, text(para, "houseName"),
                        text(para, "desc"), array(para, "rmId"));
            case "addroom":
                return account == null ? reply(NO_ACCOUNT) : newRoom(account,
                        number(para, "propertyId"), text(para, "roomName"), array(para, "uuidList"));
            case "updateprd":
                return account == null ? reply(NO_ACCOUNT) : moveLock(account, para);
            case "deleteprd":
                return account == null ? reply(NO_ACCOUNT) : deleteHouseOrRoom(account, para);
            case "upldlkevent":
            case "upldlkhist":
                if (account == null) return reply(NO_ACCOUNT);
                for (JsonElement upload : array(para, "list")) {
                    account.history.add(upload.getAsJsonObject());
                }
                return reply(OK);
            case "getlkhist": {
                if (account == null) return reply(NO_ACCOUNT);
                JsonArray records = new JsonArray();
                for (JsonObject upload : account.history) {
                    if (String.valueOf(text(upload, "ID")).equals(text(para, "ID"))) records.addAll(array(upload, "arr"));
                }
                JsonObject reply = envelope(OK);
                reply.add("el", records);
                return json(reply, null);
            }
            case "quarinor/syspara": {
                // The offer for the lock model (mod, plain in the body); none: success, no version (no update).
                JsonObject offer = "firmware_ver".equals(text(body, "para")) && text(body, "mod") != null
                        ? firmware.get(text(body, "mod")) : null;
                JsonObject reply = envelope(OK);
                if (offer != null) offer.entrySet().forEach(field -> reply.add(field.getKey(), field.getValue()));
                return json(reply, null);
            }
            case "saveDvWelcomeConfig":
            case "updateDvWelcomeConfig":
            case "syncDvWelcomeConfig":
            case "authSpace/syncDvWelcomeConfig":
            case "deleteDvWelcomeConfig":
            case "getDvWelcomeConfig":
            case "authSpace/getDvWelcomeConfig":
                return caller == null ? reply(NO_ACCOUNT) : welcomePlan(route, caller, para);
            case "gentptoken":
                return account == null ? reply(NO_ACCOUNT) : share(account, para);
            case "acuid/check":
                // A user id is free when no access user of the account's locks holds it.
                if (account == null) return reply(NO_ACCOUNT);
                return reply(accessUser(account, number(para, "id")) == null ? OK : NOT_GRANTED);
            case "acu/save":
                return account == null ? reply(NO_ACCOUNT) : newAccessUser(account, para);
            case "acu/delete": {
                if (account == null) return reply(NO_ACCOUNT);
                Map<Long, JsonObject> users = account.accessUsers.get(String.valueOf(text(para, "deviceId")));
                return reply(users != null && users.remove(number(para, "userId")) != null ? OK : NOT_GRANTED);
            }
            case "dv/token/binding/check": {
                // A token no owner issued, or one another account has bound, is refused.
                JsonObject share = shares.get(String.valueOf(text(para, "uuid")));
                if (share == null || share.has("guest") && (caller == null || !caller.email.equals(text(share, "guest")))) {
                    return reply(NOT_GRANTED);
                }
                JsonObject reply = envelope(OK);
                reply.add("ekSecret", share.get("ekSecret"));
                return json(reply, null);
            }
            case "priqrymore": {
                // A guest's key checked before use: the share its token names, bound to the caller
                // and not past its end (950: the app takes the key as expired). A key added in its
                // long form has no token to check.
                JsonObject check = body.has("data") ? body.getAsJsonObject("data") : para;
                String tk = text(check, "tk");
                if (tk == null || tk.isEmpty()) return reply(OK);
                JsonObject share = shares.get(tk);
                if (share == null || caller == null || share.has("guest") && !caller.email.equals(text(share, "guest"))) {
                    return reply(NOT_GRANTED);
                }
                long end = number(share, "endate");
                return reply(end > 0 && end < System.currentTimeMillis() ? "950" : OK);
            }
            case "check/token": {
                // An owner deletes a guest's code (tp: its token): "926" while its code is at the lock,
                // as a guest redeemed the token or the owner's phone wrote it (isAddType "N"); success
                // for a key nobody accepted and none wrote.
                JsonObject share = shares.get(String.valueOf(text(para, "tp")));
                return reply(share != null && (share.has("guest") || "N".equals(text(share, "isAddType"))) ? "926" : OK);
            }
            case "du/remove": {
                // An owner removes the user of a code of its lock (dutype P, pid: the code's pwdid):
                // the share that handed that code on goes, so its guest's sync no longer lists the key.
                if (caller == null) return reply(NO_ACCOUNT);
                String lock = String.valueOf(text(para, "dv"));
                shares.values().removeIf(share -> "P".equals(text(para, "dutype")) && caller.email.equals(text(share, "owner"))
                        && lock.equals(text(share, "dv")) && number(parse(DES3Utils.decrypt(text(share, "tp"))), "pwdid") == number(para, "pid"));
                return reply(OK);
            }
            case "getEkeyList": {
                // The keys the caller shared for the lock the request names (its first field).
                if (caller == null) return reply(NO_ACCOUNT);
                String lock = String.valueOf(text(para, "userId"));
                JsonArray keys = new JsonArray();
                shares.forEach((token, share) -> {
                    if (caller.email.equals(text(share, "owner")) && lock.equals(text(share, "dv"))) {
                        JsonObject key = new JsonObject();
                        key.addProperty("token", token);
                        key.add("tempPwd", share.get("tp"));
                        key.add("tempPwd2", share.get("tp2"));
                        key.add("type", share.get("tpt"));
                        key.add("isAddType", share.get("isAddType"));
                        keys.add(key);
                    }
                });
                JsonObject reply = envelope(OK);
                reply.add("tp", keys);
                return json(reply, null);
            }
            case "gettpdatalist": {
                String tk = String.valueOf(text(para, "tk"));
                JsonObject share = shares.get(tk);
                if (share == null) return reply(NOT_GRANTED);
                JsonObject key = new JsonObject();
                key.addProperty("tp", sharedKey(share, tk));
                for (String name : new String[]{"extendtp", "tp2"}) key.add(name, share.get(name));
                JsonArray list = new JsonArray();
                list.add(key);
                JsonObject reply = envelope(OK);
                reply.add("tplist", list);
                return json(reply, null);
            }
            case "dv/token/binding/update": {
                JsonObject share = shares.get(String.valueOf(text(para, "token")));
                if (caller == null) return reply(NO_ACCOUNT);
                if (share == null || share.has("guest") && !caller.email.equals(text(share, "guest"))) {
                    return reply(NOT_GRANTED);
                }
                share.addProperty("guest", caller.email);
                return reply(OK);
            }
            case "rmtoken": {
                // A key's token given back (the guest's check-out, or its owner): its share is bound to
                // no guest any more. A key added in its long form has no token.
                String tp = text(para, "tp");
                if (caller == null) return reply(NO_ACCOUNT);
                if (tp == null || tp.isEmpty()) return reply(OK);
                JsonObject share = shares.get(tp);
                if (share == null) return reply(NOT_FOUND);
                if (!caller.email.equals(text(share, "guest")) && !caller.email.equals(text(share, "owner"))) {
                    return reply(NOT_GRANTED);
                }
                share.remove("guest");
                return reply(OK);
            }
            default:
                if (SeamAndOrders.knows(route)) return SeamAndOrders.answer(route, para, caller);
                if (TapComBindings.knows(route)) return TapComBindings.answer(route, para, caller);
                if (InvitesAndSpaces.knows(route)) return InvitesAndSpaces.answer(this, route, body, para, caller);
                if (DeviceConfigAndCopies.knows(route)) return DeviceConfigAndCopies.answer(route, para, caller, firmware, sensorReports, baseUrl);
                if (AccessCredentials.knows(route)) return AccessCredentials.answer(this, route, para, caller);
                return route.startsWith("iap/") ? reply(NOT_GRANTED) : reply(OK);
        }
    }

    /**
     * A lock's welcome plans: save adds one in the lowest free slot (at most 8: LIMIT), update
     * replaces one by id, sync replaces those of its list by id, delete drops the ids given; a
     * plan whose times are out of range or end before they begin is refused (INVALID), an id the
     * lock has not (NOT_FOUND). Every route answers with the lock's plans (dataList).
     */
    private MockResponse welcomePlan(String route, Account caller, JsonObject para) {
        String lockId = text(para, "deviceId");
        List<JsonObject> plans = welcomePlans.computeIfAbsent(String.valueOf(lockId), id -> new ArrayList<>());
        List<JsonObject> changes = new ArrayList<>();
        if (route.startsWith("save") || route.startsWith("update")) changes.add(para);
        if (route.contains("syncDvWelcomeConfig")) array(para, "dataList").forEach(plan -> changes.add(plan.getAsJsonObject()));
        for (JsonObject change : changes) {
            long begin = number(change, "beginHour") * 60 + number(change, "beginMinute");
            long end = number(change, "endHour") * 60 + number(change, "endMinute");
            if (number(change, "beginHour") > 23 || number(change, "endHour") > 23 || number(change, "beginMinute") > 59
                    || number(change, "endMinute") > 59 || begin >= end || number(change, "week") > 0x7F) {
                return reply(INVALID);
            }
            if (!route.startsWith("save") && find(plans, text(change, "id")) == null) return reply(NOT_FOUND);
        }
        if (route.startsWith("save") && plans.size() >= 8) return reply(LIMIT);
        for (JsonObject change : changes) {
            JsonObject plan = route.startsWith("save") ? null : find(plans, text(change, "id"));
            if (plan == null) {
                plan = new JsonObject();
                plan.addProperty("id", ids.incrementAndGet());
                plan.addProperty("userId", Long.parseLong(caller.uuid));
                int slot = 1;
                while (hasSlot(plans, slot)) slot++;
                plan.addProperty("number", slot);
                plan.addProperty("deviceId", lockId);
                plans.add(plan);
            }
            for (String name : new String[]{"syncFlag", "beginHour", "beginMinute", "endHour", "endMinute", "week"}) {
                plan.addProperty(name, number(change, name));
            }
            plan.addProperty("ipSwitch", number(change, "enable"));
        }
        if (route.startsWith("delete")) {
            for (JsonElement id : array(para, "ids")) {
                if (find(plans, id.getAsString()) == null) return reply(NOT_FOUND);
            }
            for (JsonElement id : array(para, "ids")) plans.remove(find(plans, id.getAsString()));
        }
        JsonArray list = new JsonArray();
        plans.forEach(list::add);
        JsonObject reply = envelope(OK);
        reply.add("dataList", list);
        return json(reply, null);
    }

    private static JsonObject find(List<JsonObject> plans, String id) {
        for (JsonObject plan : plans) {
            if (String.valueOf(text(plan, "id")).equals(id)) return plan;
        }
        return null;
    }

    private static boolean hasSlot(List<JsonObject> plans, int slot) {
        for (JsonObject plan : plans) {
            if (number(plan, "number") == slot) return true;
        }
        return false;
    }

    /** The account's Alexa link (ass/alexa/bind): POST links, GET tells whether linked, DELETE unlinks. */
    private synchronized MockResponse alexa(String method, Account caller) {
        if (caller == null) return reply(NO_ACCOUNT);
        if ("POST".equals(method)) caller.alexaLinked = true;
        if ("DELETE".equals(method)) caller.alexaLinked = false;
        return reply("GET".equals(method) && !caller.alexaLinked ? NOT_GRANTED : OK);
    }

    /**
     * qrylknew's reply: the DES3 key (RSA), each lock and each key bound to the account DES3-encrypted
     * under it, houses with their rooms, profile.
     */
    private JsonObject accountData(Account account) {
        JsonArray locks = new JsonArray();
        for (JsonObject lock : account.locks.values()) {
            locks.add(DES3Utils.encrypt(lock.toString(), account.desKey));
        }
        // Each key bound to the account (dv/token/binding/update) whose lock its owner still holds, as
        // the app reads back a shared key (UserManager.importLongTermLock): its lock's id, long-term,
        // the key (DES3) in decryptKey, its token and extension, and the lock's name, MAC, model and
        // firmware as its owner backed it up.
        shares.forEach((token, share) -> {
            Account owner = account(text(share, "owner"));
            JsonObject lock = owner == null ? null : owner.locks.get(text(share, "dv"));
            if (!account.email.equals(text(share, "guest")) || lock == null) return;
            JsonObject key = new JsonObject();
            for (String name : new String[]{"lockName", "bleName", "mac", "lockType", "version", "timeZone"}) {
                if (lock.has(name)) key.add(name, lock.get(name));
            }
            key.add("id", share.get("dv"));
            key.addProperty("longTerm", true);
            key.addProperty("decryptKey", sharedKey(share, token));
            key.add("newExtend", share.get("tp2"));
            key.addProperty("adminToken", token);
            locks.add(DES3Utils.encrypt(key.toString(), account.desKey));
        });
        JsonArray houses = new JsonArray();
        for (JsonObject house : account.houses.values()) {
            JsonArray rooms = new JsonArray();
            account.rooms.values().stream().filter(room -> room.get("houseId").getAsLong() == house.get("houseId").getAsLong())
                    .forEach(rooms::add);
            JsonObject listed = house.deepCopy();
            listed.add("rooms", rooms);
            houses.add(listed);
        }
        JsonObject reply = envelope(OK);
        reply.addProperty("key", rsaEncrypt(account.desKey));
        reply.add("dl", locks);
        reply.add("pr", houses);
        reply.addProperty("fn", account.firstName);
        reply.addProperty("ln", account.lastName);
        reply.addProperty("uuid", account.uuid);
        reply.addProperty("zone", account.zone);
        reply.addProperty("phoneNum", account.phone);
        reply.addProperty("rn", 2);
        return reply;
    }

    /**
     * An owner shares a key of one of its locks (gentptoken): stored under a new short token, which
     * replaces the owner's earlier token for it (oldtk); the token goes back DES3 under its key.
     */
    private MockResponse share(Account owner, JsonObject para) {
        if (!owner.locks.containsKey(String.valueOf(text(para, "dv")))) return reply(NOT_GRANTED);
        JsonObject old = shares.get(String.valueOf(text(para, "oldtk")));
        if (old != null && owner.email.equals(text(old, "owner"))) shares.remove(text(para, "oldtk"));
        JsonObject share = new JsonObject();
        share.addProperty("owner", owner.email);
        for (String name : new String[]{"dv", "tp", "extendtp", "tp2", "tpt", "isAddType", "endate"}) share.add(name, para.get(name));
        share.addProperty("ekSecret", newSecret());
        String token = newSecret().substring(0, 8);
        shares.put(token, share);
        JsonObject reply = envelope(OK);
        reply.addProperty("token", DES3Utils.encrypt(token, owner.desKey));
        return json(reply, null);
    }

    /**
     * The key a share hands on (DES3): as its owner sent it, or for an access user's key, with the
     * name, passcode and its index the owner gave the user, and the owner's message to the user (its
     * remark, "" when none).
     */
    private String sharedKey(JsonObject share, String token) {
        JsonObject user = sharedUser(share, token);
        if (user == null) return text(share, "tp");
        JsonObject tp = parse(DES3Utils.decrypt(text(share, "tp")));
        tp.add("un", user.get("firstName"));
        tp.add("pwd", user.get("pw"));
        tp.addProperty("pwdid", String.valueOf(number(user, "acuIndex")));
        tp.addProperty("re", text(user, "remark") == null ? "" : text(user, "remark"));
        return DES3Utils.encrypt(tp.toString());
    }

    /** The access user its owner registered under this share's token (acu/save), or null. */
    private JsonObject sharedUser(JsonObject share, String token) {
        Account owner = account(text(share, "owner"));
        Map<Long, JsonObject> users = owner == null ? null : owner.accessUsers.get(text(share, "dv"));
        for (JsonObject user : users == null ? List.<JsonObject>of() : users.values()) {
            if (token.equals(text(user, "token"))) return user;
        }
        return null;
    }

    private static JsonObject accessUser(Account account, long userId) {
        for (Map<Long, JsonObject> users : account.accessUsers.values()) {
            if (users.containsKey(userId)) return users.get(userId);
        }
        return null;
    }

    /**
     * An owner registers an access user of one of its locks (acu/save) under the user id it chose
     * (refused when taken or not in 1..999); the reply gives the user id, the token of the key the
     * owner shared for that user of the lock (gentptoken, its key naming the user id; none when the
     * owner shared none) and the lock's id as its credential id.
     */
    private MockResponse newAccessUser(Account owner, JsonObject para) {
        String lock = String.valueOf(text(para, "deviceId"));
        long userId = number(para, "userId");
        if (!owner.locks.containsKey(lock) || userId < 1 || userId > 999 || accessUser(owner, userId) != null) {
            return reply(NOT_GRANTED);
        }
        JsonObject user = para.deepCopy();
        shares.forEach((token, share) -> {
            if (owner.email.equals(text(share, "owner")) && lock.equals(text(share, "dv"))
                    && number(parse(DES3Utils.decrypt(text(share, "tp"))), "userId") == userId) user.addProperty("token", token);
        });
        owner.accessUsers.computeIfAbsent(lock, id -> new LinkedHashMap<>()).put(userId, user);
        JsonObject reply = envelope(OK);
        reply.addProperty("userId", userId);
        reply.add("token", user.get("token"));
        reply.addProperty("mediumId", lock);
        return json(reply, null);
    }

    private MockResponse newHouse(Account account, String name, String roomName, JsonArray lockIds) {
        long houseId = ids.incrementAndGet();
        JsonObject house = new JsonObject();
        house.addProperty("houseId", houseId);
        house.addProperty("name", name);
        account.houses.put(houseId, house);
        return newRoom(account, houseId, roomName, lockIds);
    }

    private MockResponse newRoom(Account account, long houseId, String name, JsonArray lockIds) {
        if (!account.houses.containsKey(houseId)) return reply(NOT_GRANTED);
        long roomId = ids.incrementAndGet();
        JsonObject room = new JsonObject();
        room.addProperty("roomId", roomId);
        room.addProperty("houseId", houseId);
        room.addProperty("name", name);
        account.rooms.put(roomId, room);
        for (JsonElement id : lockIds) {
            placeLock(account, id.getAsString(), houseId, roomId);
        }
        return houseReply(houseId, roomId);
    }

    private MockResponse moveLock(Account account, JsonObject para) {
        long roomId = number(para, "roomId");
        JsonObject room = account.rooms.get(roomId);
        long houseId = room != null ? room.get("houseId").getAsLong() : number(para, "propertyId");
        if (!account.houses.containsKey(houseId)) return reply(NOT_GRANTED);
        // An empty name or lock id (as the locksmith's binding sends) leaves the room's name, or moves no lock.
        String name = text(para, "houseName"), lockId = text(para, "bluetoothUuid");
        if (room != null && name != null && !name.isEmpty()) room.addProperty("name", name);
        // No room: a new name is the house's (ModifyHouseNameActivity).
        if (room == null && name != null && !name.isEmpty()) account.houses.get(houseId).addProperty("name", name);
        String lock = lockId != null && !lockId.isEmpty() ? lockId : text(para, "uuid");
        placeLock(account, lock, houseId, roomId);
        return houseReply(houseId, roomId);
    }

    /**
     * smtlk/repair: the product address the owner gives for a device (ProductAddressActivity), a
     * form (multipart when a picture comes with it), kept per account by its deviceId.
     */
    private MockResponse productAddress(RecordedRequest request, Account caller) {
        if (caller == null) return reply(NO_ACCOUNT);
        JsonObject fields = new JsonObject();
        MediaType type = MediaType.parse(String.valueOf(request.getHeader("Content-Type")));
        String boundary = type == null ? null : type.parameter("boundary");
        try {
            if (boundary != null) {
                try (MultipartReader parts = new MultipartReader(request.getBody(), boundary)) {
                    for (MultipartReader.Part part; (part = parts.nextPart()) != null; ) {
                        String disposition = String.valueOf(part.headers().get("Content-Disposition"));
                        java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(disposition);
                        String value = part.body().readUtf8();
                        if (name.find() && !disposition.contains("filename=")) fields.addProperty(name.group(1), value);
                    }
                }
            } else {
                for (String pair : request.getBody().readUtf8().split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) fields.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (Exception e) {
            return reply(NOT_GRANTED);
        }
        String device = text(fields, "deviceId");
        if (device == null || device.isEmpty()) return reply(NOT_GRANTED);
        caller.products.put(device, fields);
        return reply(OK);
    }

    private MockResponse deleteHouseOrRoom(Account account, JsonObject para) {
        long houseId = number(para, "propertyId");
        long roomId = number(para, "roomId");
        boolean wholeHouse = roomId <= 0;
        account.rooms.values().removeIf(room -> wholeHouse ? room.get("houseId").getAsLong() == houseId
                : room.get("roomId").getAsLong() == roomId);
        if (wholeHouse) account.houses.remove(houseId);
        for (JsonObject lock : account.locks.values()) {
            if (wholeHouse ? number(lock, "houseId") == houseId : number(lock, "roomId") == roomId) {
                lock.addProperty("roomId", 0);
                if (wholeHouse) lock.addProperty("houseId", 0);
            }
        }
        return houseReply(houseId, roomId);
    }

    private static void placeLock(Account account, String lockId, long houseId, long roomId) {
        for (JsonObject lock : account.locks.values()) {
            if (lockId != null && (lockId.equals(text(lock, "id")) || lockId.equals(text(lock, "uuid")))) {
                lock.addProperty("houseId", houseId);
                lock.addProperty("roomId", roomId);
            }
        }
    }

    private MockResponse houseReply(long houseId, long roomId) {
        JsonObject obj = new JsonObject();
        obj.addProperty("propertyId", houseId);
        obj.addProperty("roomId", roomId);
        JsonObject reply = envelope(OK);
        reply.add("obj", obj);
        return json(reply, null);
    }

    /**
     * The human check's token (turnstileToken) must be one the check issued, taken here once; a
     * request without one (sign-up, forgot password and phone screens run the check) is refused.
     */
    private static boolean humanChecked(JsonObject body) {
        return Turnstile.siteverify(text(body, "turnstileToken")) != null;
    }

    private boolean codeMatches(JsonObject para, String code) {
        String sent = sentCodes.get(String.valueOf(text(para, "acct")));
        return sent != null && sent.equals(code);
    }

    private String newToken(Account account) {
        String token = newSecret();
        tokens.put(token, account.email);
        return token;
    }

    private String newSecret() {
        StringBuilder secret = new StringBuilder();
        for (int i = 0; i < 24; i++) {
            secret.append("ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789".charAt(random.nextInt(56)));
        }
        return secret.toString();
    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    /** para as the app encodes it: DES3 under the caller's key, RSA, or plain JSON; {} when unreadable. */
    private JsonObject decodePara(JsonObject body, Account caller) {
        String para = text(body, "para");
        if (para == null || para.isEmpty()) return new JsonObject();
        List<String> candidates = new ArrayList<>();
        if (caller != null) candidates.add(DES3Utils.decrypt(para, caller.desKey));
        candidates.add(rsaDecrypt(para));
        candidates.add(para);
        for (String text : candidates) {
            JsonObject object = parse(text);
            if (object.size() > 0) return object;
        }
        try {
            // Plain lists (history uploads) come as {"list": [...]}.
            JsonObject wrapped = new JsonObject();
            wrapped.add("list", JsonParser.parseString(para).getAsJsonArray());
            return wrapped;
        } catch (Exception e) {
            // not a list either
        }
        return new JsonObject();
    }

    private String rsaDecrypt(String cipherText) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] data = Base64.getMimeDecoder().decode(cipherText);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += 256) {
                out.write(cipher.doFinal(data, offset, Math.min(256, data.length - offset)));
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** Encrypted with the private key, so the app's RSAUtils.decrypt (public key) reads it. */
    String rsaEncrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, privateKey);
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decodePath(String path) {
        try {
            int query = path.indexOf('?');
            return URLDecoder.decode(query < 0 ? path : path.substring(0, query), "UTF-8");
        } catch (Exception e) {
            return path;
        }
    }

    private static JsonObject parse(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    static String text(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static long number(JsonObject object, String name) {
        try {
            return Long.parseLong(text(object, name));
        } catch (Exception e) {
            return 0;
        }
    }

    private static JsonArray array(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    static JsonObject envelope(String cod) {
        JsonObject reply = new JsonObject();
        reply.addProperty("cod", cod);
        reply.addProperty("msg", OK.equals(cod) ? "success" : "refused");
        return reply;
    }

    private MockResponse reply(String cod) {
        return json(envelope(cod), null);
    }

    /** The reply; a sign-in also hands the session token over in the Authorization header. */
    private MockResponse json(JsonObject reply, String token) {
        MockResponse response = new MockResponse().setHeader("Content-Type", "application/json; charset=UTF-8")
                .setBody(gson.toJson(reply));
        return token == null ? response : response.setHeader("Authorization", token);
    }
}
