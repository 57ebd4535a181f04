/*
 * Stand-in for the smart lock (a device, not rebuilt): a BLE peripheral that lives beside the app
 * in the Robolectric host, built on Robolectric's own Bluetooth shadows. It advertises as a lock
 * (name with PGD, service FFF0), accepts the app's GATT connection, serves the write (FFF2) and
 * notify (FFF1) characteristics and answers each request frame with its reply frame, computed
 * from the request and the lock's state: pairing (CD master code, D3 confirm), status (09, and 1E
 * for firmware that has it), owner lock/unlock (B7; BB of the newer command set, with the owner's or a
 * guest's code), owner
 * passcode (C9), guest codes (C8, weekly ones CE, deleted by 02/03 and A6), the code list (A7), access users (115 = 73 add, change, remove;
 * 118 = 76 one user; 122 = 7A the list), its history of unlocks and locks (D7,
 * 124 = 7C, C2 one-time codes), the lock settings (CC lock type and auto-lock delay, B9 and B8
 * settings bytes, 12 auto-lock delay, 0B alarm level, 46 always-open schedule, 75 how it enters
 * it, 8B temporary welcome mode, B4 welcome plan, C5 rain mode, BF motion (PIR) sensitivity, B1
 * cover alarm, A8 on/off settings such as the child key, CB event alerts, C7 doorbell ring, D2
 * handle learning), the factory reset (0F drops
 * its data, C6 returns it to its initial code and restarts it, dropping the link), the wired
 * door sensor (32), a paired Vision Light (a status bit; 37 removes it), its opening direction
 * checked (a status bit), and its network link: A4 lists the Wi-Fi networks in its range (wifi), 99 joins
 * one of them with its password (a cellular model, PGI301, joins over its SIM without one) and the
 * lock then goes online at the broker the app names, as its client id (a StandInHub of its own,
 * answering the app's remote commands), AA tells the cellular link's state, A9 its client id.
 * It refuses what a lock
 * refuses: a wrong initial or master code, a second pairing before a reset, a wrong passcode,
 * a code it already holds, a full code list, a value out of range; other commands get an
 * "unsupported" error reply.
 * Its AES key is the one the pairing gives both sides (master code and device id); it holds no
 * other key. It takes its master code in the owner's form and in the form a guest's key carries.
 * Made, it is recorded at the cloud stand-in with its initial code (AccessCredentials.madeLock).
 * Frame layout: see com.pg.smartlocker.data.ble.cmd.Cmd.
 */
package com.pg.standin.lock;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.pg.standin.cloud.AccessCredentials;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StandInLock {
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static final int ERROR_WRONG_CODE = 0xF3;
    public static final int ERROR_DUPLICATE = 0xF4;
    public static final int ERROR_NOT_RESET = 0xF5;
    public static final int ERROR_FULL = 0xF6;
    public static final int ERROR_INVALID = 0xF7;
    public static final int ERROR_WRONG_PASSCODE = 0xFA;
    public static final int ERROR_UNSUPPORTED = 0xFE;

    /** The model byte unless set: 1 is the PGD728 in the app's model list. */
    public static final int LOCK_TYPE = 1;
    /** The cellular model (PGI301): it reaches the broker over its SIM. */
    public static final int CELLULAR = 121;
    /** The signal it is heard at in range (dBm), by the phone and by a hub beside it. */
    public static final int RSSI = -55;
    /** Open types of its history: the app's unlock and lock (B7), a code typed at the keypad. */
    public static final int OPEN_APP_UNLOCK = 1;
    public static final int OPEN_APP_LOCK = 2;
    public static final int OPEN_KEYPAD = 3;
    /** Code types of the code list (A7): the owner's, a long-term code, any other guest code. */
    private static final int TYPE_OWNER = 2;
    private static final int TYPE_LONG_TERM = 4;
    private static final int TYPE_GUEST = 1;
    private static final int PACKET = 20;
    /** History records and codes the lock sends in one reply. */
    private static final int PAGE = 10;
    private static final byte[] NO_TIME = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private static final Set<Integer> ONE_TIME_IDS = Set.of(9, 49, 69, 109);
    /** Locks whose link the app may still hold (BleManager outlives a test). */
    private static final List<StandInLock> LINKED = new ArrayList<>();

    private final String mac;
    private final String name;
    private final String initialCode;
    private final int capacity;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context app = RuntimeEnvironment.getApplication();
    private final ByteArrayOutputStream inbox = new ByteArrayOutputStream();

    /** The model byte it reports in pairing, 09 and 1E (the app's lock type). */
    private int lockType = LOCK_TYPE;
    /** Firmware 1.02.00 unless set, as major, minor, patch (hex digits, as the app reads them). */
    private int[] version = {1, 2, 0};
    private boolean open;
    private int battery = 90;
    /** CC: the delay after which it locks itself (type 2); 0 when it does not. */
    private int autoLockSeconds;
    /** B9: bit 3 auto-lock, 2 alarm, 1 key tone, 0 wrong-code lockout; B8: bit 1 voice, ... */
    private int settings = 0x02;
    private int settings2 = 0x02;
    /** 46: always-open days (bit 0 Monday .. 6 Sunday; 0 closed), start and end hour and minute. */
    private final byte[] alwaysOpen = {0, -1, -1, -1, -1};
    /** 75: how it enters the always-open mode, 1 by itself or 2 only after an unlock. */
    private int alwaysOpenStatus = 1;
    /** 8B: the temporary welcome (always-open) mode is on. */
    private boolean welcome;
    /**
     * B4: the welcome (energy-saving) plan: eight 5-byte segments (days, begin hour and minute, end
     * hour and minute; 00 FF FF FF FF unused), sync flags, on/off bits, PG-button flag.
     */
    private byte[] welcomePlan = emptyWelcomePlan();
    /** C5: rain mode (wet touches on the keypad ignored) is on. */
    private boolean rain;
    /** BF: the motion (PIR) sensitivity, the detection distance level. */
    private int pirSensitivity = 2;
    /** B1: the alarm it sounds when its cover is opened is on. */
    private boolean coverAlarm;
    /** A8: its on/off settings (168), bit item - 1 for each item on (1 child key, 2 electronic lock). */
    private int settings168;
    /**
     * CB: the events it pushes and records video for, nine bytes as the app's LockState sends
     * them (counters, re-push time, video, push bytes, values); as a fresh LockState before a set.
     */
    private final byte[] lockState = {0, 0, 0, -1, -1, -1, -1, -1, -1};
    /** D2: the handle direction it learnt (1 or 2; 0 before) and the learning step reached. */
    private int handleDirection;
    private int handleStep;
    /** C7: its own doorbell ring (doorbell mode) is on. */
    private boolean doorbellRing = true;
    /** C6: a reply was sent that restarts the lock; the link drops after it. */
    private boolean restarting;
    /** 0B: the alarm level, 0 to 3. */
    private int alarmLevel = 1;
    /** 32: its wired door sensor is on. */
    private boolean doorSensor;
    /** The version of the Vision Light paired with it (e.g. "0.03.50"); null when none is. */
    private String light;
    /** It has checked its opening direction (status bit 5); a lock with the self-check asks until then. */
    private boolean directionChecked;
    /** Wi-Fi networks in its range (name -> password, empty for an open one); the one it joined (99). */
    private final Map<String, String> networks = new LinkedHashMap<>();
    private String network;
    /** Its link to the broker after 99, as its client id; null before. */
    private StandInHub online;
    /** The random number of the last 1E reply; none before one. */
    private byte[] random;
    private String masterCode;
    private String deviceId;
    private String proposedMasterCode;
    private String ownerPasscode;
    private final Map<Integer, String> codes = new LinkedHashMap<>();
    private final Map<Integer, Integer> codeModes = new LinkedHashMap<>();
    private final Map<Integer, byte[]> codeWindows = new LinkedHashMap<>();
    /** 115: access users by user id: type, pwdId, admin id, mv, window (10 bytes) and passcode. */
    private final Map<Integer, AccessUser> accessUsers = new LinkedHashMap<>();
    private final List<String> records = new ArrayList<>();
    private final List<long[]> history = new ArrayList<>();
    private int eventId;

    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private BluetoothGattCharacteristic notifyCh;

    /** A lock fresh from the factory (not paired) that keeps at most capacity guest codes. */
    public StandInLock(String mac, String name, String initialCode, int capacity) {
        this.mac = mac.toUpperCase();
        this.name = name;
        this.initialCode = initialCode;
        this.capacity = capacity;
        this.deviceId = this.mac.replace(":", "");
        AccessCredentials.madeLock(deviceId, name, initialCode);
    }

    /**
     * Puts this lock in range: Bluetooth on, its advertisement seen by running and later scans.
     * Links the app still holds to a lock of an earlier test, or to another lock of this MAC, drop,
     * and the app hears of it before this lock is used.
     */
    public StandInLock inRange() {
        boolean dropped = false;
        for (StandInLock other : new ArrayList<>(LINKED)) {
            if (other != this && (other.app != app || other.mac.equals(mac))) {
                LINKED.remove(other);
                shadowOf(other.gatt).notifyDisconnection(other.mac);
                dropped = true;
            }
        }
        if (dropped) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        BluetoothAdapter adapter = adapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setGattConnectionInterceptor(this::onConnect);
        ScanResult result = new ScanResult(device, scanRecord(), RSSI, SystemClock.elapsedRealtimeNanos());
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        ShadowBluetoothLeScanner shadow = shadowOf(scanner);
        shadow.addScanResult(result);
        for (ShadowBluetoothLeScanner.ScanParams scan : shadow.getActiveScans()) {
            if (scan.scanCallback() != null && matches(scan.scanFilters(), result)) {
                main.post(() -> scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result));
            }
        }
        return this;
    }

    /**
     * Takes this lock out of range (Bluetooth on): the link the app holds drops, scans no longer see
     * it, and an attempt to connect ends as the system ends one to a device that does not answer
     * (after 30 s, status 133). inRange brings it back.
     */
    @SuppressWarnings("unchecked")
    public StandInLock outOfRange() {
        BluetoothAdapter adapter = adapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter.getRemoteDevice(mac)).setGattConnectionInterceptor(attempt -> main.postDelayed(() -> {
            BluetoothGattCallback callback = shadowOf(attempt).getGattCallback();
            if (callback != null) {
                callback.onConnectionStateChange(attempt, 133, BluetoothProfile.STATE_DISCONNECTED);
            }
        }, 30_000));
        try {
            Field seen = ShadowBluetoothLeScanner.class.getDeclaredField("scanResults");
            seen.setAccessible(true);
            ((Set<ScanResult>) seen.get(shadowOf(adapter.getBluetoothLeScanner())))
                    .removeIf(result -> mac.equals(result.getDevice().getAddress()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (LINKED.remove(this)) {
            shadowOf(gatt).notifyDisconnection(mac);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return this;
    }

    /** The state a lock keeps after pairing with this master code, as a lock paired earlier. */
    public StandInLock paired(String masterCode, String ownerPasscode) {
        this.masterCode = masterCode;
        this.ownerPasscode = ownerPasscode;
        return this;
    }

    /**
     * A guest code set at the lock earlier under pwdId, valid from this minute for days days; with
     * days 0 it has no time window (a family member's code).
     */
    public StandInLock withCode(int pwdId, String code, int days) {
        Calendar at = Calendar.getInstance();
        byte[] window = new byte[10];
        for (int half = 0; half < 2; half++) {
            window[5 * half] = (byte) (at.get(Calendar.YEAR) % 100);
            window[5 * half + 1] = (byte) (at.get(Calendar.MONTH) + 1);
            window[5 * half + 2] = (byte) at.get(Calendar.DAY_OF_MONTH);
            window[5 * half + 3] = (byte) at.get(Calendar.HOUR_OF_DAY);
            window[5 * half + 4] = (byte) at.get(Calendar.MINUTE);
            at.add(Calendar.DAY_OF_MONTH, days);
        }
        codes.put(pwdId, code);
        codeModes.put(pwdId, 1);
        codeWindows.put(pwdId, days == 0 ? NO_TIME.clone() : window);
        return this;
    }

    /** Firmware as the lock reports it, e.g. "1.09.60" (the app turns on newer commands by it). */
    public StandInLock firmware(String firmware) {
        String[] parts = firmware.split("\\.");
        version = new int[]{Integer.parseInt(parts[0], 16), Integer.parseInt(parts[1], 16),
                Integer.parseInt(parts[2], 16)};
        return this;
    }

    /** The model it is made as: the app's lock type number (e.g. 35 for a PGD798). */
    public StandInLock model(int lockType) {
        this.lockType = lockType;
        return this;
    }

    /**
     * The battery level its status replies carry (90 unless set): the 09 reply's byte as is (read
     * in tenths, 10 and above full: 2 is 20%), the 1E reply's voltages made from it.
     */
    public StandInLock battery(int level) {
        battery = level;
        return this;
    }

    /**
     * Someone pairs a Vision Light with it, at the lock and the light themselves (the app only shows
     * the guide), the light at version (e.g. "0.03.50"): its status replies set the paired-light
     * bit and the 1E reply carries the light's version, until 37 removes the light.
     */
    public StandInLock pairLight(String version) {
        light = version;
        return this;
    }

    public boolean hasLight() {
        return light != null;
    }

    /** It has checked its opening direction, as a lock does at its installation. */
    public StandInLock directionChecked() {
        directionChecked = true;
        return this;
    }

    /** A Wi-Fi network in the lock's range, with its password ("" for an open one). */
    public StandInLock wifi(String ssid, String password) {
        networks.put(ssid, password);
        return this;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMasterCode() {
        return masterCode;
    }

    public boolean isOpen() {
        return open;
    }

    public Map<Integer, String> getCodes() {
        return codes;
    }

    /**
     * The window of the guest code pwdId: start and end, 5 bytes each (FF.. for none); for a weekly
     * code FE x5, its days (bit 0 Monday), then the start's and the end's hour and minute.
     */
    public byte[] getCodeWindow(int pwdId) {
        return codeWindows.get(pwdId);
    }

    /** What the lock logged, oldest first, e.g. "unlock", "lock", "code 5 added". */
    public List<String> getRecords() {
        return records;
    }

    public int getBattery() {
        return battery;
    }

    public int getAutoLockSeconds() {
        return autoLockSeconds;
    }

    /** B9: its settings byte (bit 3 auto-lock, 2 alarm, 1 key tone, 0 wrong-code lockout). */
    public int getSettings() {
        return settings;
    }

    public boolean isRainModeOn() {
        return rain;
    }

    public int getPirSensitivity() {
        return pirSensitivity;
    }

    public boolean isCoverAlarmOn() {
        return coverAlarm;
    }

    public boolean hasDoorSensor() {
        return doorSensor;
    }

    public int getHandleDirection() {
        return handleDirection;
    }

    public boolean isDoorbellRingOn() {
        return doorbellRing;
    }

    /** The Wi-Fi network it joined (99); null before (and for a cellular lock). */
    public String getNetwork() {
        return network;
    }

    /** Its client id at the broker once online (99), else null. */
    public String getClientId() {
        return online == null ? null : online.getHubId();
    }

    /** The always-open schedule (46): days (bit 0 Monday .. 6 Sunday), start hour, minute, end hour, minute. */
    public byte[] getAlwaysOpen() {
        return alwaysOpen.clone();
    }

    /**
     * Someone types a code at the keypad: the owner's passcode or a guest code held opens the lock
     * and goes into its history; any other code does nothing. A one-time code (the ids the app
     * keeps for one: 9, 49, 69, 109) is dropped on its first use.
     */
    public boolean enterCode(String code) {
        Integer pwdId = code.equals(ownerPasscode) ? Integer.valueOf(0) : null;
        for (Map.Entry<Integer, String> entry : codes.entrySet()) {
            if (entry.getValue().equals(code)) {
                pwdId = entry.getKey();
            }
        }
        for (AccessUser user : accessUsers.values()) {
            if (code.equals(user.passcode)) {
                pwdId = user.pwdId;
            }
        }
        if (pwdId == null) {
            return false;
        }
        if (ONE_TIME_IDS.contains(pwdId)) {
            codes.remove(pwdId);
        }
        open = true;
        log(OPEN_KEYPAD, pwdId);
        return true;
    }

    /** The access user (115) with this user id, or null. */
    public AccessUser getAccessUser(int userId) {
        return accessUsers.get(userId);
    }

    /** Turning the knob by hand. */
    public void setOpen(boolean open) {
        this.open = open;
    }

    /** Drops the link from the lock's side. */
    public void disconnect() {
        if (gatt != null) {
            main.post(() -> shadowOf(gatt).notifyDisconnection(mac));
        }
    }

    private static BluetoothAdapter adapter() {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager.getAdapter();
    }

    private static boolean matches(List<ScanFilter> filters, ScanResult result) {
        if (filters == null || filters.isEmpty()) {
            return true;
        }
        for (ScanFilter filter : filters) {
            if (filter.matches(result)) {
                return true;
            }
        }
        return false;
    }

    /** Flags, the 16-bit service FFF0 and the complete local name. */
    private ScanRecord scanRecord() {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{2, 0x01, 0x06, 3, 0x03, (byte) 0xF0, (byte) 0xFF}, 0, 7);
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        try {
            return (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class)
                    .invoke(null, (Object) out.toByteArray());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- GATT ----

    private void onConnect(BluetoothGatt newGatt) {
        StandInLockSensors.of(this).onConnect(newGatt);
        gatt = newGatt;
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifyCh = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notifyCh.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notifyCh);
        shadowOf(newGatt).addDiscoverableService(service);
        shadowOf(newGatt).allowCharacteristicNotification(notifyCh);
        LINKED.remove(this);
        LINKED.add(this);
        appCallback = shadowOf(newGatt).getGattCallback();
        shadowOf(newGatt).setGattCallback(new Link(appCallback, (uuid, value) -> {
            if (WRITE.equals(uuid)) {
                onPacket(value);
            }
        }));
        inbox.reset();
        main.post(() -> shadowOf(newGatt).notifyConnection(mac));
    }

    /** The app's callback, with a part of the lock reading each value the app writes on the way. */
    static class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;
        private final BiConsumer<UUID, byte[]> written;

        Link(BluetoothGattCallback app, BiConsumer<UUID, byte[]> written) {
            this.app = app;
            this.written = written;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            app.onCharacteristicRead(g, ch, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value) {
            app.onCharacteristicChanged(g, ch, value);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            // Read before the app's callback, which writes the next packet from inside it.
            if (ch.getValue() != null) {
                written.accept(ch.getUuid(), ch.getValue());
            }
            app.onCharacteristicWrite(g, ch, status);
        }
    }

    private void onPacket(byte[] packet) {
        inbox.write(packet, 0, packet.length);
        byte[] buffer = inbox.toByteArray();
        if (buffer.length < 4) {
            return;
        }
        int length = ((buffer[2] & 0xFF) << 8) | (buffer[3] & 0xFF);
        if (buffer[0] != 0x5A || buffer[1] != (byte) 0xA5 || length < 9) {
            inbox.reset();
            return;
        }
        if (buffer.length < length) {
            return;
        }
        inbox.reset();
        byte[] frame = Arrays.copyOf(buffer, length);
        if (checksum(frame, length - 1) != frame[length - 1]) {
            return;
        }
        byte[] reply = answer(frame);
        for (int i = 0; i < reply.length; i += PACKET) {
            byte[] piece = Arrays.copyOfRange(reply, i, Math.min(reply.length, i + PACKET));
            main.post(() -> notifyApp(piece));
        }
        if (restarting) {
            restarting = false;
            disconnect();
        }
    }

    @SuppressWarnings("deprecation")
    private void notifyApp(byte[] piece) {
        notifyCh.setValue(piece);
        appCallback.onCharacteristicChanged(gatt, notifyCh, piece);
    }

    // ---- frames ----

    byte[] answer(byte[] frame) {
        int encryptType = frame[4];
        int cmd = frame[7] & 0xFF;
        byte[] payload = Arrays.copyOfRange(frame, 8, frame.length - 1);
        switch (cmd) {
            case 0xCD:
                return setMasterCode(payload);
            case 0xD3:
                return confirmMasterCode(payload);
            case 0x09:
                return status(payload);
            case 0x1E:
            case 0xB7:
            case 0xBB:
            case 0xC9:
            case 0xC8:
            case 0xCE:
            case 0xA7:
            case 0xD7:
            case 0x7C:
            case 0xC2:
            case 0xCC:
            case 0xB9:
            case 0xB8:
            case 0xC6:
            case 0xC5:
            case 0xB4:
            case 0xA4:
            case 0x99:
            case 0xAA:
            case 0xA9:
            case 0xBF:
            case 0xB1:
            case 0xA8:
            case 0xCB:
            case 0xD2:
            case 0xC7:
            case 0x73:
            case 0x76:
            case 0x7A:
            case 0x37:
                return aesCommand(cmd, encryptType, frame[5], payload);
            case 0x02:
            case 0xA6:
                return deleteGuestCode(cmd, encryptType, frame[5], payload);
            case 0x46:
            case 0x75:
            case 0x8B:
            case 0x0B:
            case 0x12:
            case 0x0F:
            case 0x32:
                return maskedOrAes(cmd, encryptType, frame[5], payload);
            default:
                return StandInLockSensors.of(this).answer(frame);
        }
    }

    /** CD: initial code and the master code the app proposes; plain. */
    private byte[] setMasterCode(byte[] p) {
        int at = 0;
        String initial = digits(p, at + 1, p[at]);
        at += 1 + p[at];
        String proposed = digits(p, at + 1, p[at]);
        if (masterCode != null) {
            return error(0xCD, ERROR_NOT_RESET);
        }
        if (!initial.equals(initialCode)) {
            return error(0xCD, ERROR_WRONG_CODE);
        }
        proposedMasterCode = proposed;
        byte[] id = deviceId.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(proposed.length());
        for (char c : proposed.toCharArray()) {
            out.write(c - '0');
        }
        out.write(id.length);
        out.write(id, 0, id.length);
        out.write(lockType);
        return frame(0x0A, 0, 0, 0xCD, out.toByteArray());
    }

    /** D3: initial code, master code and device id again; the lock starts using the master code. */
    private byte[] confirmMasterCode(byte[] p) {
        int at = 0;
        String initial = digits(p, at + 1, p[at]);
        at += 1 + p[at];
        String code = digits(p, at + 1, p[at]);
        at += 1 + p[at];
        String id = new String(p, at + 1, p[at], StandardCharsets.US_ASCII);
        if (masterCode != null || !initial.equals(initialCode) || !code.equals(proposedMasterCode)
                || !id.equals(deviceId)) {
            return error(0xD3, ERROR_WRONG_CODE);
        }
        masterCode = code;
        proposedMasterCode = null;
        codes.clear();
        records.add("paired");
        return frame(0x0A, 0, 0, 0xD3, new byte[]{0});
    }

    /**
     * 09: "9", the master code's byte count, the sent master code and an optional time, XORed with
     * the sent master code's bytes. An unpaired lock answers anyone; a paired one only its code.
     */
    private byte[] status(byte[] p) {
        if (masterCode != null) {
            boolean known = false;
            for (byte[] key : masterCodeForms()) {
                byte[] plain = xor(p, key);
                known |= plain.length >= 2 + key.length && plain[0] == 0x09
                        && Arrays.equals(Arrays.copyOfRange(plain, 2, 2 + key.length), key);
            }
            if (!known) {
                return error(0x09, ERROR_WRONG_CODE);
            }
        }
        Calendar now = Calendar.getInstance();
        byte[] out = {
                0, (byte) version[2], (byte) version[1], (byte) version[0],
                (byte) stateByte(), (byte) battery,
                (byte) (now.get(Calendar.YEAR) % 100), (byte) (now.get(Calendar.MONTH) + 1),
                (byte) now.get(Calendar.DAY_OF_MONTH), (byte) now.get(Calendar.HOUR_OF_DAY),
                (byte) now.get(Calendar.MINUTE), (byte) now.get(Calendar.SECOND),
                0, (byte) (autoLockSeconds >> 8), (byte) autoLockSeconds, (byte) lockType};
        return frame(0x0A, 0, 0, 0x09, out);
    }

    /**
     * Commands a lock without AES gets XORed with the sent master code (cmd, count, code, fields)
     * and answers in plain; on firmware with AES they come sealed as the other AES commands.
     */
    private byte[] maskedOrAes(int cmd, int encryptType, int padding, byte[] p) {
        for (byte[] sent : masterCode == null ? new byte[0][] : masterCodeForms()) {
            byte[] plain = xor(p, sent);
            if (carries(plain, cmd, sent)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int refused = aesAnswer(cmd, Arrays.copyOfRange(plain, 2 + sent.length, plain.length), out);
                return refused != 0 ? error(cmd, refused) : frame(0x0A, encryptType, 0, cmd, out.toByteArray());
            }
        }
        return aesCommand(cmd, encryptType, padding, p);
    }

    /** cmd, the master code's byte count (as decimal digits) and the sent master code lead plain. */
    static boolean carries(byte[] plain, int cmd, byte[] sent) {
        return plain.length >= 2 + sent.length && (plain[0] & 0xFF) == cmd
                && (plain[1] >> 4) * 10 + (plain[1] & 0x0F) == sent.length
                && Arrays.equals(Arrays.copyOfRange(plain, 2, 2 + sent.length), sent);
    }

    /** The fields without the random number of the last 1E reply the app sends after them. */
    byte[] withoutRandom(byte[] f) {
        if (random != null && f.length >= random.length
                && Arrays.equals(Arrays.copyOfRange(f, f.length - random.length, f.length), random)) {
            return Arrays.copyOf(f, f.length - random.length);
        }
        return f;
    }

    /**
     * AES commands: the content is cmd, the master code's byte count (as decimal digits), the sent
     * master code, the command's fields, the random number and zero padding.
     */
    private byte[] aesCommand(int cmd, int encryptType, int padding, byte[] p) {
        if (masterCode == null || p.length == 0 || p.length % 16 != 0) {
            return error(cmd, ERROR_WRONG_CODE);
        }
        byte[] key = aesKey();
        byte[] plain = aes(Cipher.DECRYPT_MODE, key, p);
        byte[] sent = null;
        for (byte[] form : masterCodeForms()) {
            sent = carries(plain, cmd, form) ? form : sent;
        }
        // A content sealed with another key reads as noise: not this lock's master code.
        if (sent == null) {
            return error(cmd, ERROR_WRONG_CODE);
        }
        // The fields, then the random number of the last 1E reply (when the app has one) and padding.
        int count = sent.length;
        byte[] f = withoutRandom(Arrays.copyOfRange(plain, 2 + count, Math.max(2 + count, plain.length - padding)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int refused = aesAnswer(cmd, f, out);
        if (refused != 0) {
            return error(cmd, refused);
        }
        byte[] content = out.toByteArray();
        int fill = (16 - content.length % 16) % 16;
        byte[] padded = Arrays.copyOf(content, content.length + fill);
        return frame(0x0A, encryptType, fill, cmd, aes(Cipher.ENCRYPT_MODE, key, padded));
    }

    private int aesAnswer(int cmd, byte[] f, ByteArrayOutputStream out) {
        switch (cmd) {
            case 0x1E:
                return aesStatus(out);
            case 0xB7:
                return lockOrUnlock(f, out);
            case 0xBB:
                return lockOrUnlockWithCode(f, out);
            case 0xC9:
                return setOwnerPasscode(f, out);
            case 0xC8:
                return addGuestCode(f, out);
            case 0xCE:
                return addWeeklyCode(f, out);
            case 0xA7:
                return codeList(f, out);
            case 0x73:
                return accessUserCommand(f, out);
            case 0x76:
                return accessUserDetail(f, out);
            case 0x7A:
                return accessUserList(f, out);
            case 0xD7:
            case 0xC2:
                return newerRecords(cmd, f, out);
            case 0x7C:
                return recordsInWindow(f, out);
            case 0xCC:
                return setLockType(f, out);
            case 0x46:
                return alwaysOpenSchedule(f, out);
            case 0x75:
                return alwaysOpenStatus(f, out);
            case 0x8B:
                return welcomeMode(f, out);
            case 0x0B:
                return setAlarm(f, out);
            case 0x12:
                return setAutoLockTime(f, out);
            case 0x0F:
                return deleteData(f, out);
            case 0xC6:
                return resetAndRestart(out);
            case 0xC5:
                return rainMode(f, out);
            case 0xB4:
                return welcomePlan(f, out);
            case 0x32:
                return setDoorSensor(f, out);
            case 0xA4:
                return scanNetworks(f, out);
            case 0x99:
                return joinNetwork(f, out);
            case 0xAA:
                return cellularState(out);
            case 0xA9:
                return clientId(out);
            case 0xBF:
                return pirSensitivity(f, out);
            case 0xB1:
                return coverAlarm(f, out);
            case 0xA8:
                return settings168(f, out);
            case 0xCB:
                return eventAlerts(f, out);
            case 0xD2:
                return handleLearning(f, out);
            case 0xC7:
                return doorbellMode(f, out);
            case 0x37:
                return deleteLight(f, out);
            default:
                return lockSettings(cmd, f, out);
        }
    }

    /**
     * 1E: the status of a lock with AES status: version, state, the two battery voltages (mV),
     * clock, PROG, auto-lock delay, model, and a new random number the app sends back after its
     * AES commands' fields.
     */
    private int aesStatus(ByteArrayOutputStream out) {
        int millivolts = 4800 + battery * 12;
        Calendar now = Calendar.getInstance();
        random = new byte[8];
        new java.security.SecureRandom().nextBytes(random);
        out.write(new byte[]{0, (byte) version[2], (byte) version[1], (byte) version[0],
                (byte) stateByte(), (byte) (millivolts >> 8), (byte) millivolts,
                (byte) (millivolts >> 8), (byte) millivolts,
                (byte) (now.get(Calendar.YEAR) % 100), (byte) (now.get(Calendar.MONTH) + 1),
                (byte) now.get(Calendar.DAY_OF_MONTH), (byte) now.get(Calendar.HOUR_OF_DAY),
                (byte) now.get(Calendar.MINUTE), (byte) now.get(Calendar.SECOND),
                0, (byte) (autoLockSeconds >> 8), (byte) autoLockSeconds, (byte) lockType}, 0, 19);
        out.write(random, 0, random.length);
        if (light != null) {
            // Its Bluetooth module's version (none here), then the light's: 00, patch, minor, major.
            String[] parts = light.split("\\.");
            out.write(new byte[]{0, 0, 0, 0, 0, (byte) Integer.parseInt(parts[2]),
                    (byte) Integer.parseInt(parts[1]), (byte) Integer.parseInt(parts[0])}, 0, 8);
        }
        return 0;
    }

    /** The status byte of 09 and 1E: bit 1 open, bit 5 its opening direction checked, bit 6 a light paired. */
    private int stateByte() {
        return (open ? 0x02 : 0x00) | (directionChecked ? 0x20 : 0x00) | (light != null ? 0x40 : 0x00);
    }

    /** 37 (the light pairing), sub-command 3: the paired light is removed. Reply: status. */
    private int deleteLight(byte[] f, ByteArrayOutputStream out) {
        if (f.length == 0 || f[0] != 3) {
            return ERROR_UNSUPPORTED;
        }
        light = null;
        records.add("light removed");
        out.write(0);
        return 0;
    }

    /** B7: 01 unlock or 02 lock, the owner's passcode. Reply: status, state, event id. */
    private int lockOrUnlock(byte[] f, ByteArrayOutputStream out) {
        String passcode = digits(f, 2, f[1]);
        if (ownerPasscode != null && !ownerPasscode.equals(passcode)) {
            return ERROR_WRONG_PASSCODE;
        }
        open = f[0] == 0x01;
        records.add(open ? "unlock" : "lock");
        log(open ? OPEN_APP_UNLOCK : OPEN_APP_LOCK, 0);
        out.write(0);
        out.write(open ? 0x01 : 0x00);
        out.write(eventId);
        out.write(eventId >> 8);
        out.write(eventId >> 16);
        out.write(eventId >> 24);
        return 0;
    }

    /**
     * BB (newer firmware): channel, 01 unlock or 02 lock, user and admin id (2 bytes each), the
     * sender's code (the owner's passcode, a guest code or an access user's passcode the lock holds)
     * and the time. Reply as B7.
     */
    private int lockOrUnlockWithCode(byte[] f, ByteArrayOutputStream out) {
        if (f.length < 7) {
            return ERROR_INVALID;
        }
        String code = digits(f, 7, f[6]);
        Integer pwdId = code.equals(ownerPasscode) ? Integer.valueOf(0) : null;
        for (Map.Entry<Integer, String> entry : codes.entrySet()) {
            pwdId = entry.getValue().equals(code) ? entry.getKey() : pwdId;
        }
        for (AccessUser user : accessUsers.values()) {
            pwdId = code.equals(user.passcode) ? Integer.valueOf(user.pwdId) : pwdId;
        }
        if (pwdId == null) {
            return ERROR_WRONG_PASSCODE;
        }
        open = f[1] == 0x01;
        records.add(open ? "unlock" : "lock");
        log(open ? OPEN_APP_UNLOCK : OPEN_APP_LOCK, pwdId);
        out.write(0);
        out.write(open ? 0x01 : 0x00);
        for (int shift = 0; shift < 32; shift += 8) {
            out.write(eventId >> shift);
        }
        return 0;
    }

    /** C9: the owner's passcode. Reply: status, the stored passcode. */
    private int setOwnerPasscode(byte[] f, ByteArrayOutputStream out) {
        ownerPasscode = digits(f, 1, f[0]);
        out.write(0);
        out.write(f, 0, 1 + f[0]);
        return 0;
    }

    /**
     * C8: mode, pwdId (low first), passcode, start and end (5 bytes each). A code the lock holds
     * under another id, or a new id when the list is full, is refused. Reply: status, pwdId,
     * passcode, start, end.
     */
    private int addGuestCode(byte[] f, ByteArrayOutputStream out) {
        int pwdId = (f[1] & 0xFF) | ((f[2] & 0xFF) << 8);
        int length = f[3];
        String passcode = digits(f, 4, length);
        byte[] window = Arrays.copyOfRange(f, 4 + length, 14 + length);
        if (window[0] == (byte) 0xFE) {
            // A weekly code: its days (the byte after the times, when sent) and hours.
            int week = f.length == 15 + length || f.length == 35 + length ? f[14 + length] : 0x7F;
            window = new byte[]{-2, -2, -2, -2, -2, (byte) week, window[3], window[4], window[8], window[9]};
        }
        int refused = putCode(pwdId, passcode, f[0], window);
        if (refused != 0) {
            return refused;
        }
        out.write(0);
        out.write(f, 1, 3 + length + 10);
        return 0;
    }

    /**
     * CE: a weekly code, as C8 with the times of day (FE-led) and its days after them. Reply: as
     * C8's, then the days.
     */
    private int addWeeklyCode(byte[] f, ByteArrayOutputStream out) {
        int refused = addGuestCode(f, out);
        if (refused == 0) {
            out.write(f[14 + f[3]]);
        }
        return refused;
    }

    /** Keeps a guest code (C8, or one a hub copies here); refused when another code holds it or the list is full. */
    private int putCode(int pwdId, String passcode, int mode, byte[] window) {
        for (Map.Entry<Integer, String> entry : codes.entrySet()) {
            if (entry.getValue().equals(passcode) && entry.getKey() != pwdId) {
                return ERROR_DUPLICATE;
            }
        }
        if (passcode.equals(ownerPasscode)) {
            return ERROR_DUPLICATE;
        }
        if (!codes.containsKey(pwdId) && codes.size() >= capacity) {
            return ERROR_FULL;
        }
        codes.put(pwdId, passcode);
        codeModes.put(pwdId, mode);
        codeWindows.put(pwdId, window);
        records.add("code " + pwdId + " added");
        return 0;
    }

    /**
     * Its hub copies the guest code pwdId, with its mode and window, to the lock target (through
     * target's hub) under the same id; 0 when kept there, else target's refusal, or ERROR_INVALID
     * for a code this lock does not hold.
     */
    public int copyCode(int pwdId, StandInLock target) {
        String code = codes.get(pwdId);
        return code == null ? ERROR_INVALID : target.putCode(pwdId, code, codeModes.get(pwdId), codeWindows.get(pwdId));
    }

    /**
     * A7: the code list, page by page (the page asked for, from 1). Reply: status, page count,
     * page, code count (2 bytes, high first), codes on this page, then per code: type, length,
     * digits, pwdId (low first) and its 10-byte window (FF for none, FE.. week and hours weekly).
     */
    private int codeList(byte[] f, ByteArrayOutputStream out) {
        List<Integer> ids = new ArrayList<>();
        if (ownerPasscode != null) {
            ids.add(0);
        }
        ids.addAll(codes.keySet());
        int pages = Math.max(1, (ids.size() + PAGE - 1) / PAGE);
        int page = f.length == 0 ? 0 : f[0] & 0xFF;
        if (page < 1 || page > pages) {
            return ERROR_INVALID;
        }
        List<Integer> shown = ids.subList((page - 1) * PAGE, Math.min(ids.size(), page * PAGE));
        out.write(0);
        out.write(pages);
        out.write(page);
        out.write(ids.size() >> 8);
        out.write(ids.size());
        out.write(shown.size());
        for (int pwdId : shown) {
            String code = pwdId == 0 ? ownerPasscode : codes.get(pwdId);
            int mode = pwdId == 0 ? 0 : codeModes.get(pwdId);
            out.write(pwdId == 0 ? TYPE_OWNER : mode == 2 ? TYPE_LONG_TERM : TYPE_GUEST);
            out.write(code.length());
            for (char c : code.toCharArray()) {
                out.write(c - '0');
            }
            out.write(pwdId);
            out.write(pwdId >> 8);
            byte[] window = pwdId == 0 ? NO_TIME : codeWindows.get(pwdId);
            out.write(window, 0, window.length);
        }
        return 0;
    }

    /** An access user the lock keeps (115): its user type byte, ids, window and passcode. */
    public static final class AccessUser {
        public int type, pwdId, userId, adminId, multipleVerification;
        /** Start and end, 5 bytes each (yy MM dd HH mm; FF.. for none), as the app sent them. */
        public byte[] window;
        public String passcode;
    }

    private boolean pwdIdTaken(int pwdId, int userId) {
        if (codes.containsKey(pwdId)) {
            return true;
        }
        for (AccessUser user : accessUsers.values()) {
            if (user.pwdId == pwdId && user.userId != userId) {
                return true;
            }
        }
        return false;
    }

    private boolean passcodeTaken(String passcode, int userId) {
        if (passcode.equals(ownerPasscode) || codes.containsValue(passcode)) {
            return true;
        }
        for (AccessUser user : accessUsers.values()) {
            if (passcode.equals(user.passcode) && user.userId != userId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 115 (73): mode 1 adds or changes an access user: type, pwdId (low first; a new user whose
     * pwdId another code holds, or 255 for none, gets the lowest free one), user id and admin id
     * (2 bytes each, high first), start and end (5 bytes each), passcode length, the passcode (a
     * byte per digit) and the multiple-verification byte; an empty passcode takes the user's code
     * away. Mode 2 removes the user (type, pwdId, user id, admin id). A passcode another code
     * holds, a new user on a full list or a user it does not hold (mode 2) is refused. Reply:
     * status, mode, type, pwdId, user id, admin id (2 bytes each, high first), start, end, the
     * passcode's length and digits.
     */
    private int accessUserCommand(byte[] f, ByteArrayOutputStream out) {
        if (f.length < 8 || (f[0] != 1 && f[0] != 2)) {
            return ERROR_INVALID;
        }
        int userId = ((f[4] & 0xFF) << 8) | (f[5] & 0xFF);
        if (f[0] == 2) {
            if (accessUsers.remove(userId) == null) {
                return ERROR_INVALID;
            }
            records.add("user " + userId + " removed");
            out.write(0);
            out.write(f, 0, 8);
            return 0;
        }
        int length = f.length < 19 ? -1 : f[18];
        if (length < 0 || f.length < 19 + length) {
            return ERROR_INVALID;
        }
        StringBuilder passcode = new StringBuilder();
        for (int i = 0; i < length; i++) {
            passcode.append((char) ('0' + (f[19 + i] & 0x0F)));
        }
        if (length > 0 && passcodeTaken(passcode.toString(), userId)) {
            return ERROR_DUPLICATE;
        }
        AccessUser user = accessUsers.get(userId);
        if (user == null) {
            if (accessUsers.size() >= capacity) {
                return ERROR_FULL;
            }
            user = new AccessUser();
            user.userId = userId;
            user.pwdId = (f[2] & 0xFF) | ((f[3] & 0xFF) << 8);
            if (user.pwdId == 0 || user.pwdId == 255 || pwdIdTaken(user.pwdId, userId)) {
                user.pwdId = 1;
                while (pwdIdTaken(user.pwdId, userId)) {
                    user.pwdId++;
                }
            }
            accessUsers.put(userId, user);
            records.add("user " + userId + " added");
        } else {
            records.add("user " + userId + " changed");
        }
        user.type = f[1] & 0xFF;
        user.adminId = ((f[6] & 0xFF) << 8) | (f[7] & 0xFF);
        user.window = Arrays.copyOfRange(f, 8, 18);
        user.passcode = passcode.toString();
        user.multipleVerification = f.length > 19 + length ? f[19 + length] : 1;
        out.write(new byte[]{0, 1, (byte) user.type, (byte) (user.pwdId >> 8), (byte) user.pwdId,
                (byte) (userId >> 8), (byte) userId, (byte) (user.adminId >> 8), (byte) user.adminId}, 0, 9);
        out.write(user.window, 0, 10);
        writeDigits(user.passcode, out);
        return 0;
    }

    /** The passcode's length, then one byte per digit. */
    private static void writeDigits(String code, ByteArrayOutputStream out) {
        out.write(code.length());
        for (char c : code.toCharArray()) {
            out.write(c - '0');
        }
    }

    /**
     * 118 (76): one access user: pwdId (low first), user id and admin id (2 bytes each, high
     * first). Reply: status, type, pwdId, user id, admin id (2 bytes each, high first), start and
     * end, weekdays, fingerprint, card and face counts (the sensors kept under the user),
     * multiple verification, the passcode's length and digits. A user it does not hold is refused.
     */
    private int accessUserDetail(byte[] f, ByteArrayOutputStream out) {
        AccessUser user = f.length < 4 ? null : accessUsers.get(((f[2] & 0xFF) << 8) | (f[3] & 0xFF));
        if (user == null) {
            return ERROR_INVALID;
        }
        StandInLockSensors sensors = StandInLockSensors.of(this);
        out.write(new byte[]{0, (byte) user.type, (byte) (user.pwdId >> 8), (byte) user.pwdId,
                (byte) (user.userId >> 8), (byte) user.userId, (byte) (user.adminId >> 8), (byte) user.adminId}, 0, 8);
        out.write(user.window, 0, 10);
        out.write(new byte[]{0, (byte) sensors.getUserSensors(1, user.userId).size(),
                (byte) sensors.getUserSensors(2, user.userId).size(), (byte) sensors.getFaces(user.userId),
                (byte) user.multipleVerification}, 0, 5);
        writeDigits(user.passcode, out);
        return 0;
    }

    /**
     * 122 (7A): the access users, page by page (the page asked for, from 1; then the asking user's
     * ids). Reply: page count, page, user count and users on this page (2 bytes each, high first),
     * then per user: pwdId, user id, admin id (2 bytes each, high first), the passcode's length
     * and digits, fingerprint and card counts (2 bytes each: the sensors kept under the user),
     * multiple verification, type.
     */
    private int accessUserList(byte[] f, ByteArrayOutputStream out) {
        List<AccessUser> users = new ArrayList<>(accessUsers.values());
        int pages = Math.max(1, (users.size() + PAGE - 1) / PAGE);
        int page = f.length == 0 ? 0 : f[0] & 0xFF;
        if (page < 1 || page > pages) {
            return ERROR_INVALID;
        }
        List<AccessUser> shown = users.subList((page - 1) * PAGE, Math.min(users.size(), page * PAGE));
        StandInLockSensors sensors = StandInLockSensors.of(this);
        out.write(new byte[]{(byte) pages, (byte) page, (byte) (users.size() >> 8), (byte) users.size(),
                (byte) (shown.size() >> 8), (byte) shown.size()}, 0, 6);
        for (AccessUser user : shown) {
            out.write(new byte[]{(byte) (user.pwdId >> 8), (byte) user.pwdId, (byte) (user.userId >> 8),
                    (byte) user.userId, (byte) (user.adminId >> 8), (byte) user.adminId}, 0, 6);
            writeDigits(user.passcode, out);
            out.write(new byte[]{0, (byte) sensors.getUserSensors(1, user.userId).size(), 0,
                    (byte) sensors.getUserSensors(2, user.userId).size(), (byte) user.multipleVerification, (byte) user.type}, 0, 6);
        }
        return 0;
    }

    /** An event of its history: id, open type, pwdId and the time it happened. */
    private void log(int type, int pwdId) {
        eventId++;
        history.add(new long[]{eventId, type, pwdId, System.currentTimeMillis()});
    }

    /**
     * D7 (and C2, its one-time-code unlocks, of which this lock has none): the records after the
     * number the app already has (2 bytes, low first). Reply: status, count, records.
     */
    private int newerRecords(int cmd, byte[] f, ByteArrayOutputStream out) {
        int have = f.length < 2 ? 0 : (f[0] & 0xFF) | ((f[1] & 0xFF) << 8);
        List<long[]> all = cmd == 0xC2 ? new ArrayList<>() : history;
        out.write(0);
        writeRecords(all.subList(Math.min(have, all.size()), all.size()), out);
        return 0;
    }

    /**
     * 124 (7C): the records from start to end (yy MM dd HH mm, each taken to the minute) after the
     * number already read (2 bytes, low first). Reply: status, total in the window (2 bytes, low
     * first), count, records.
     */
    private int recordsInWindow(byte[] f, ByteArrayOutputStream out) {
        if (f.length < 12) {
            return ERROR_INVALID;
        }
        long start = minute(f, 0);
        long end = minute(f, 5);
        if (start > end) {
            return ERROR_INVALID;
        }
        int read = (f[10] & 0xFF) | ((f[11] & 0xFF) << 8);
        List<long[]> window = new ArrayList<>();
        for (long[] event : history) {
            long at = event[3] / 60_000L * 60_000L;
            if (at >= start && at <= end) {
                window.add(event);
            }
        }
        out.write(0);
        out.write(window.size());
        out.write(window.size() >> 8);
        writeRecords(window.subList(Math.min(read, window.size()), window.size()), out);
        return 0;
    }

    /** Count (at most a page), then per record: event id (4 bytes, low first), type, pwdId, time. */
    private static void writeRecords(List<long[]> events, ByteArrayOutputStream out) {
        List<long[]> page = events.subList(0, Math.min(PAGE, events.size()));
        out.write(page.size());
        Calendar at = Calendar.getInstance();
        for (long[] event : page) {
            for (int i = 0; i < 4; i++) {
                out.write((int) (event[0] >> (8 * i)));
            }
            out.write((int) event[1]);
            out.write((int) event[2]);
            out.write((int) (event[2] >> 8));
            at.setTimeInMillis(event[3]);
            out.write(at.get(Calendar.YEAR) % 100);
            out.write(at.get(Calendar.MONTH) + 1);
            out.write(at.get(Calendar.DAY_OF_MONTH));
            out.write(at.get(Calendar.HOUR_OF_DAY));
            out.write(at.get(Calendar.MINUTE));
        }
    }

    /** yy MM dd HH mm bytes at from, in the lock's clock, as epoch milliseconds. */
    private static long minute(byte[] f, int from) {
        Calendar at = Calendar.getInstance();
        at.clear();
        at.set(2000 + f[from], f[from + 1] - 1, f[from + 2], f[from + 3], f[from + 4]);
        return at.getTimeInMillis();
    }

    /**
     * CC: how the lock locks (1 by itself, 2 after the delay, 3 only by hand) and the delay in
     * seconds for type 2 (0: off). Reply: status.
     */
    private int setLockType(byte[] f, ByteArrayOutputStream out) {
        int type = f.length < 2 ? 0 : f[0];
        int seconds = f.length < 2 ? 0 : f[1] & 0xFF;
        if (type < 1 || type > 3) {
            return ERROR_INVALID;
        }
        autoLockSeconds = type == 2 ? seconds : 0;
        out.write(0);
        return 0;
    }

    /**
     * 46: mode (1 set, 2 query), days, start hour and minute, end hour and minute (all FF: the whole
     * day; an end of 24:00 is midnight). Reply: the schedule the lock keeps, days first.
     */
    private int alwaysOpenSchedule(byte[] f, ByteArrayOutputStream out) {
        if (f.length < 6 || (f[0] != 1 && f[0] != 2) || (f[1] & 0x80) != 0) {
            return ERROR_INVALID;
        }
        byte[] schedule = Arrays.copyOfRange(f, 1, 6);
        boolean allDay = schedule[1] == -1 && schedule[2] == -1 && schedule[3] == -1 && schedule[4] == -1;
        if (f[0] == 1 && !allDay && (schedule[1] > 24 || schedule[3] > 24 || schedule[1] < 0 || schedule[3] < 0
                || schedule[2] < 0 || schedule[2] > 59 || schedule[4] < 0 || schedule[4] > 59)) {
            return ERROR_INVALID;
        }
        if (f[0] == 1) {
            System.arraycopy(schedule, 0, alwaysOpen, 0, schedule.length);
        }
        out.write(alwaysOpen, 0, alwaysOpen.length);
        return 0;
    }

    /** 75: mode (1 set, 2 query) and how it enters the always-open mode (1 or 2). Reply: that value. */
    private int alwaysOpenStatus(byte[] f, ByteArrayOutputStream out) {
        if (f.length < 2 || (f[0] != 1 && f[0] != 2) || (f[0] == 1 && f[1] != 1 && f[1] != 2)) {
            return ERROR_INVALID;
        }
        if (f[0] == 1) {
            alwaysOpenStatus = f[1];
        }
        out.write(alwaysOpenStatus);
        return 0;
    }

    /** 8B (139): mode (0 query, 1 set) and the welcome mode's state (1 on, 0 off). Reply: status, state. */
    private int welcomeMode(byte[] f, ByteArrayOutputStream out) {
        if (f.length < 2 || (f[0] != 0 && f[0] != 1) || (f[1] != 0 && f[1] != 1)) {
            return ERROR_INVALID;
        }
        if (f[0] == 1) {
            welcome = f[1] == 1;
        }
        out.write(0);
        out.write(welcome ? 1 : 0);
        return 0;
    }

    /**
     * B4: mode (0 query, 1 set), then for a set the segment count (8), the segments, the sync flags,
     * the on/off bits and (on models that have it) the PG-button flag. A used segment (some day
     * set) with a time out of range is refused. Reply: status, then the plan the lock keeps.
     */
    private int welcomePlan(byte[] f, ByteArrayOutputStream out) {
        if (f.length < 1 || (f[0] != 0 && f[0] != 1)) {
            return ERROR_INVALID;
        }
        if (f[0] == 1) {
            if (f.length < 44 || f[1] != 8) {
                return ERROR_INVALID;
            }
            for (int at = 2; at < 42; at += 5) {
                if (f[at] != 0 && (f[at + 1] < 0 || f[at + 1] > 23 || f[at + 2] < 0 || f[at + 2] > 59
                        || f[at + 3] < 0 || f[at + 3] > 23 || f[at + 4] < 0 || f[at + 4] > 59)) {
                    return ERROR_INVALID;
                }
            }
            byte[] plan = Arrays.copyOfRange(f, 1, 45);
            if (f.length < 45) {
                plan[43] = welcomePlan[43];
            }
            welcomePlan = plan;
        }
        out.write(0);
        out.write(welcomePlan, 0, welcomePlan.length);
        return 0;
    }

    private static byte[] emptyWelcomePlan() {
        byte[] plan = new byte[44];
        Arrays.fill(plan, (byte) -1);
        plan[0] = 8;
        for (int at = 1; at < 41; at += 5) {
            plan[at] = 0;
        }
        plan[41] = 0;
        plan[42] = 0;
        plan[43] = 1;
        return plan;
    }

    /** C5: action (1 set, 2 query) and state (1 on, 0 off). Reply: status, the state it keeps. */
    private int rainMode(byte[] f, ByteArrayOutputStream out) {
        if (f.length < 2 || (f[0] != 1 && f[0] != 2) || (f[0] == 1 && f[1] != 0 && f[1] != 1)) {
            return ERROR_INVALID;
        }
        if (f[0] == 1) {
            rain = f[1] == 1;
            records.add("rain mode " + (rain ? "on" : "off"));
        }
        out.write(0);
        out.write(rain ? 1 : 0);
        return 0;
    }

    /**
     * 0F: drops its data (the owner's passcode and the guest codes); with the delete-all flag (1,
     * locks that take it) it also forgets its master code, back to its initial code without a
     * restart. Reply: status.
     */
    private int deleteData(byte[] f, ByteArrayOutputStream out) {
        dropUsers();
        records.add("data deleted");
        if (f.length > 0 && f[0] == 1) {
            masterCode = null;
        }
        out.write(0);
        return 0;
    }

    /** Its owner's passcode, codes, access users, cards, fingerprints and Z-Wave node go. */
    private void dropUsers() {
        ownerPasscode = null;
        codes.clear();
        codeModes.clear();
        codeWindows.clear();
        accessUsers.clear();
        StandInLockSensors.of(this).forget();
    }

    /** C6: back to the factory state (its data and settings dropped, its initial code again), then restarts. Reply: status. */
    private int resetAndRestart(ByteArrayOutputStream out) {
        dropUsers();
        welcomePlan = emptyWelcomePlan();
        rain = false;
        pirSensitivity = 2;
        coverAlarm = false;
        settings168 = 0;
        doorSensor = false;
        network = null;
        if (online != null) {
            try {
                online.offline();
            } catch (Exception e) {
                // the broker went first
            }
            online = null;
        }
        masterCode = null;
        records.add("reset");
        restarting = true;
        out.write(0);
        return 0;
    }

    /** BF: mode (0 query, 1 set) and the motion sensitivity (0 to 3). Reply: status, the sensitivity it keeps. */
    private int pirSensitivity(byte[] f, ByteArrayOutputStream out) {
        if (f.length < 2 || (f[0] != 0 && f[0] != 1) || (f[0] == 1 && (f[1] < 0 || f[1] > 3))) {
            return ERROR_INVALID;
        }
        if (f[0] == 1) {
            pirSensitivity = f[1];
        }
        out.write(0);
        out.write(pirSensitivity);
        return 0;
    }

    /**
     * A8 (168): action (0 query, 1 set), item (1 to 8) and state (1 on, 0 off). Reply: status, the
     * flags byte it keeps (bit item - 1 set for each item on).
     */
    private int settings168(byte[] f, ByteArrayOutputStream out) {
        if (f.length < 3 || (f[0] != 0 && f[0] != 1) || (f[0] == 1 && (f[1] < 1 || f[1] > 8 || (f[2] != 0 && f[2] != 1)))) {
            return ERROR_INVALID;
        }
        if (f[0] == 1) {
            int bit = 1 << (f[1] - 1);
            settings168 = f[2] == 1 ? settings168 | bit : settings168 & ~bit;
        }
        out.write(0);
        out.write(settings168);
        return 0;
    }

    /** Whether the on/off setting item (A8: 1 child key, 2 electronic lock) is on. */
    public boolean isSetting168On(int item) {
        return (settings168 & (1 << (item - 1))) != 0;
    }

    /**
     * 02 with its sub-command 03 (plain, before the content) and A6 (locks with 500 codes): deletes
     * a guest code. The content is cmd, sub-command (03), the master code's byte count and the sent
     * master code, the code's digits as text and its pwdId (02: high byte first; A6: low first),
     * XORed with the sent master code on a lock without AES, else sealed as the AES commands. The
     * code in that slot is dropped; a code it does not hold there is refused. Reply: sub-command,
     * status (sealed as the request was).
     */
    private byte[] deleteGuestCode(int cmd, int encryptType, int padding, byte[] p) {
        byte[] sealed = cmd == 0x02 ? Arrays.copyOfRange(p, Math.min(1, p.length), p.length) : p;
        if (masterCode == null) {
            return error(cmd, ERROR_WRONG_CODE);
        }
        boolean aes = false;
        byte[] f = null;
        for (byte[] sent : masterCodeForms()) {
            byte[] plain = xor(sealed, sent);
            if (plain.length > 1 && (plain[0] & 0xFF) == cmd && carries(Arrays.copyOfRange(plain, 1, plain.length), plain[1] & 0xFF, sent)) {
                f = Arrays.copyOfRange(plain, 1, plain.length);
            }
        }
        if (f == null && sealed.length > 0 && sealed.length % 16 == 0) {
            byte[] plain = aes(Cipher.DECRYPT_MODE, aesKey(), sealed);
            for (byte[] sent : masterCodeForms()) {
                if ((plain[0] & 0xFF) == cmd && carries(Arrays.copyOfRange(plain, 1, plain.length), plain[1] & 0xFF, sent)) {
                    f = Arrays.copyOfRange(plain, 1, Math.max(1, plain.length - padding));
                    aes = true;
                }
            }
        }
        if (f == null) {
            return error(cmd, ERROR_WRONG_CODE);
        }
        int sub = f[0] & 0xFF;
        int count = (f[1] >> 4) * 10 + (f[1] & 0x0F);
        byte[] fields = withoutRandom(Arrays.copyOfRange(f, 2 + count, f.length));
        Integer slot = null;
        for (Map.Entry<Integer, String> entry : codes.entrySet()) {
            byte[] code = entry.getValue().getBytes(StandardCharsets.US_ASCII);
            if (sub == 3 && fields.length > code.length && Arrays.equals(Arrays.copyOf(fields, code.length), code)) {
                long id = 0;
                for (int i = code.length; i < fields.length; i++) {
                    id = cmd == 0x02 ? id << 8 | (fields[i] & 0xFF) : id | (long) (fields[i] & 0xFF) << (8 * (i - code.length));
                }
                slot = id == entry.getKey() ? entry.getKey() : slot;
            }
        }
        if (slot == null) {
            return error(cmd, ERROR_INVALID);
        }
        codes.remove(slot);
        codeModes.remove(slot);
        codeWindows.remove(slot);
        records.add("code " + slot + " deleted");
        byte[] content = {(byte) sub, 0};
        if (!aes) {
            return frame(0x0A, encryptType, 0, cmd, content);
        }
        return frame(0x0A, encryptType, 14, cmd, aes(Cipher.ENCRYPT_MODE, aesKey(), Arrays.copyOf(content, 16)));
    }

    /** B1: the cover alarm on (1) or off (0). Reply: status, the state it keeps. */
    private int coverAlarm(byte[] f, ByteArrayOutputStream out) {
        if (f.length < 1 || (f[0] != 0 && f[0] != 1)) {
            return ERROR_INVALID;
        }
        coverAlarm = f[0] == 1;
        out.write(0);
        out.write(coverAlarm ? 1 : 0);
        return 0;
    }

    /**
     * CB: 0 asks, 1 sets, then the nine event-alert bytes (a query's are ignored). Reply: status,
     * the nine bytes it keeps.
     */
    private int eventAlerts(byte[] f, ByteArrayOutputStream out) {
        if (f.length < 1 + lockState.length || (f[0] != 0 && f[0] != 1)) {
            return ERROR_INVALID;
        }
        if (f[0] == 1) {
            System.arraycopy(f, 1, lockState, 0, lockState.length);
        }
        out.write(0);
        out.write(lockState, 0, lockState.length);
        return 0;
    }

    /**
     * D2: learning the handle: phase 0 starts it with the direction (1 or 2), which it keeps, 1
     * asks for a step (3 the last), 2 ends it. Reply: status, the step reached.
     */
    private int handleLearning(byte[] f, ByteArrayOutputStream out) {
        if (f.length < 3 || f[0] < 0 || f[0] > 2 || (f[0] != 2 && f[1] != 1 && f[1] != 2)) {
            return ERROR_INVALID;
        }
        if (f[0] == 0) {
            handleDirection = f[1];
            handleStep = 0;
        } else if (f[0] == 1) {
            handleStep = Math.min(f[2] & 0xFF, 3);
        }
        out.write(0);
        out.write(handleStep);
        return 0;
    }

    /** C7: its own doorbell ring on (1) or off (0). Reply: status. */
    private int doorbellMode(byte[] f, ByteArrayOutputStream out) {
        if (f.length < 1 || (f[0] != 0 && f[0] != 1)) {
            return ERROR_INVALID;
        }
        doorbellRing = f[0] == 1;
        out.write(0);
        return 0;
    }

    /** 0B: the alarm level (0 to 3). Reply: the level it keeps. */
    private int setAlarm(byte[] f, ByteArrayOutputStream out) {
        if (f.length != 1 || f[0] < 0 || f[0] > 3) {
            return ERROR_INVALID;
        }
        alarmLevel = f[0];
        out.write(alarmLevel);
        return 0;
    }

    /**
     * 12: the auto-lock delay in seconds, low byte first (as many bytes as it needs; this lock
     * takes no door-sensor flag), 0 off. Reply: status.
     */
    private int setAutoLockTime(byte[] f, ByteArrayOutputStream out) {
        if (f.length < 1 || f.length > 2) {
            return ERROR_INVALID;
        }
        autoLockSeconds = (f[0] & 0xFF) | (f.length == 2 ? (f[1] & 0xFF) << 8 : 0);
        out.write(0);
        return 0;
    }

    /** 32: the wired door sensor on (last byte 1) or off. Reply: status, the state it keeps. */
    private int setDoorSensor(byte[] f, ByteArrayOutputStream out) {
        if (f.length == 0) {
            return ERROR_INVALID;
        }
        doorSensor = f[f.length - 1] == 1;
        out.write(0);
        out.write(doorSensor ? 1 : 0);
        return 0;
    }

    /**
     * A4: the Wi-Fi networks in its range from an index (FF: a new scan). Reply: status, how many
     * it found, how many are told so far, then per network its security (3 WPA2, 0 open) and its
     * name, the networks split by 0A.
     */
    private int scanNetworks(byte[] f, ByteArrayOutputStream out) {
        List<String> found = new ArrayList<>(networks.keySet());
        int from = f.length == 0 || (f[0] & 0xFF) == 0xFF ? 0 : Math.min(f[0] & 0xFF, found.size());
        out.write(0);
        out.write(found.size());
        out.write(found.size());
        for (int i = from; i < found.size(); i++) {
            byte[] name = found.get(i).getBytes(StandardCharsets.UTF_8);
            if (i > from) {
                out.write(0x0A);
            }
            out.write(networks.get(found.get(i)).isEmpty() ? 0 : 3);
            out.write(name, 0, name.length);
        }
        return 0;
    }

    /**
     * 99: network name (32 bytes), password (32), the broker's host (128), country (2), port (4, its
     * digits), mode (0 join, 1 ask) and heartbeat minutes. It joins a network in its range whose
     * password matches (a cellular model its SIM's network) and goes online at that broker; asked, it
     * tells whether it is online on that network. Reply: status, result 3 with its client id
     * (length, text), or 1 when it could not join or reach the broker.
     */
    private int joinNetwork(byte[] f, ByteArrayOutputStream out) {
        if (f.length < 200) {
            return ERROR_INVALID;
        }
        String ssid = text(f, 0, 32);
        String host = text(f, 64, 128);
        String port = text(f, 194, 4);
        boolean cellular = lockType == CELLULAR;
        if (f[198] == 0) {
            boolean joined = cellular || text(f, 32, 32).equals(networks.get(ssid));
            network = joined && !cellular ? ssid : null;
            if (online != null) {
                try {
                    online.offline();
                } catch (Exception e) {
                    // the broker dropped it already
                }
                online = null;
            }
            if (joined) {
                try {
                    online = new StandInHub(deviceId, this).online("tcp://" + host + ":" + port);
                } catch (Exception e) {
                    // the broker was not reached: not online
                }
            }
        }
        out.write(0);
        if (online == null || !cellular && !ssid.equals(network)) {
            out.write(1);
            return 0;
        }
        out.write(3);
        out.write(deviceId.length());
        out.write(deviceId.getBytes(StandardCharsets.US_ASCII), 0, deviceId.length());
        return 0;
    }

    /** AA: the cellular link's state: 3 online, 2 still connecting; 1 (no SIM card) for a Wi-Fi or Bluetooth model. */
    private int cellularState(ByteArrayOutputStream out) {
        out.write(lockType != CELLULAR ? 1 : online != null ? 3 : 2);
        return 0;
    }

    /** A9: the client id it goes online under (its device id): its length, then the id. */
    private int clientId(ByteArrayOutputStream out) {
        byte[] id = deviceId.getBytes(StandardCharsets.US_ASCII);
        out.write(id.length);
        out.write(id, 0, id.length);
        return 0;
    }

    /**
     * B9 and B8: one settings byte; with bit 7 set it only asks. Reply: status, the lock's
     * settings byte.
     */
    private int lockSettings(int cmd, byte[] f, ByteArrayOutputStream out) {
        if (f.length == 0) {
            return ERROR_INVALID;
        }
        int value = f[0] & 0xFF;
        if ((value & 0x80) == 0) {
            if (cmd == 0xB9) {
                settings = value;
            } else {
                settings2 = value;
            }
        }
        out.write(0);
        out.write(cmd == 0xB9 ? settings : settings2);
        return 0;
    }

    // ---- keys and bytes ----

    /** The master code as the app sends it: its characters XORed with the device id's. */
    byte[] sentMasterCode() {
        return xor(masterCode.getBytes(StandardCharsets.UTF_8), deviceId.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The forms of the master code it takes: the owner's, and the one a guest's key carries on
     * firmware with AES (the master code reversed, then XORed the same way).
     */
    byte[][] masterCodeForms() {
        byte[] reversed = new StringBuilder(masterCode).reverse().toString().getBytes(StandardCharsets.UTF_8);
        return new byte[][]{sentMasterCode(), xor(reversed, deviceId.getBytes(StandardCharsets.UTF_8))};
    }

    /** MD5 of the reversed master code and the device id. */
    byte[] aesKey() {
        try {
            String text = new StringBuilder(masterCode).reverse() + deviceId;
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] aes(int mode, byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] xor(byte[] data, byte[] key) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }

    /** UTF-8 text of a fixed-size field, without its trailing zero bytes. */
    private static String text(byte[] data, int from, int size) {
        int end = from + size;
        while (end > from && data[end - 1] == 0) {
            end--;
        }
        return new String(data, from, end - from, StandardCharsets.UTF_8);
    }

    private static String digits(byte[] data, int from, int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = from; i < from + count && i < data.length; i++) {
            builder.append(Character.forDigit(data[i], 16));
        }
        return builder.toString();
    }

    static byte[] error(int cmd, int code) {
        return frame(0x0E, 0, 0, cmd, new byte[]{(byte) code});
    }

    static byte[] frame(int direction, int encryptType, int padding, int cmd, byte[] payload) {
        int length = 8 + payload.length + 1;
        byte[] frame = new byte[length];
        frame[0] = 0x5A;
        frame[1] = (byte) 0xA5;
        frame[2] = (byte) (length >> 8);
        frame[3] = (byte) length;
        frame[4] = (byte) encryptType;
        frame[5] = (byte) padding;
        frame[6] = (byte) direction;
        frame[7] = (byte) cmd;
        System.arraycopy(payload, 0, frame, 8, payload.length);
        frame[length - 1] = checksum(frame, length - 1);
        return frame;
    }

    private static byte checksum(byte[] data, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += data[i] & 0xFF;
        }
        return (byte) sum;
    }
}
