/*
 * Stand-in for the smart lock's card reader, fingerprint sensor and firmware update (parts of a
 * device, not rebuilt): the answers StandInLock hands on for the frames it does not read itself,
 * and the lock's SUOTA service on the same BLE link. It keeps the fingerprints (type 1) and cards
 * (type 2) the lock holds under their ids, and the firmware image being written.
 * - D5 starts enrolling a type (refused when that list is full), D6 stops; while it enrols, a
 *   finger or card presented at the lock (present) is kept under the lowest free id. B5 starts
 *   enrolling a fingerprint under the code it gives (4 bytes, low first; refused when held).
 *   A D5 that names an access user after the type (pwdId, 2 bytes low first, user id and admin id,
 *   2 bytes each high first) keeps the sensor under that user.
 * - DB (and 90, which adds the duress byte) lists one user's sensors of a type: pwdId, user id,
 *   admin id as D5 names them, type. Reply: status, count, then per sensor its id (2 bytes, low
 *   first), code (its id, 4 bytes high first), role 1, sub id 0, (duress 0,) name (length, UTF-8).
 * - A face is enrolled at the lock's own camera for an access user (enrolFace); 76 counts them.
 * - D0 names a sensor: type, id (4 bytes high first; 0 the one enrolled last), name (length, UTF-8).
 * - 15 lists one type: status, count, then per sensor its type, user number (its id, low byte
 *   first), its id (4 bytes, high first) and its name (length, UTF-8); BA lists the fingerprints so.
 * - 16 deletes one sensor: type and id (as many bytes as the id needs); an id the lock doesn't
 *   hold is refused. Reply: type, status, id. A card's delete for a lock that holds 999 cards comes
 *   as 6E sealed in the 16 frame (its id low byte first); it is answered as 16.
 * - Type 3 is the lock's Z-Wave module: D5 joins the Z-Wave controller's network and gets the
 *   controller's next node id, kept as its one sensor of that type (reply status, node id; refused
 *   while it is in a network); 15 lists it; 16 with that node id leaves the network.
 * - A fingerprint keeps a template (its own bytes, made when it is enrolled) that DA reads piece by
 *   piece (id, 2 bytes low first, piece number; reply status and the piece, empty past the end)
 *   and B2 writes into another slot (id, piece number, the piece: piece 0 starts the template).
 * Requests carry the lock's master code, AES-sealed with the pairing key (the random number of
 * firmware with AES status stripped as StandInLock does) or, on firmware without AES (the app's
 * DeleteSensorCmd), XORed with the sent master code; replies go back the same way. Keys, frames
 * and XOR are StandInLock's.
 * SUOTA (service FEF5): MEM_DEV 0x13000000 starts an image (status IMG_STARTED), PATCH_LEN sets a
 * block's length, PATCH_DATA pieces fill it (status CMP_OK when full), MEM_DEV 0xFE000000 ends it
 * (CMP_OK when the image XORed with its last byte, the CRC, gives 0, else CRC_ERR) and 0xFD000000
 * installs the ended image and reboots (the link drops).
 */
package com.pg.standin.lock;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.crypto.Cipher;

public class StandInLockSensors {
    public static final UUID SUOTA = UUID.fromString("0000fef5-0000-1000-8000-00805f9b34fb");
    private static final UUID MEM_DEV = UUID.fromString("8082caa8-41a6-4021-91c6-56f9b954cc34");
    private static final UUID GPIO_MAP = UUID.fromString("724249f0-5ec3-4b5f-8804-42345af08651");
    private static final UUID PATCH_LEN = UUID.fromString("9d84b9a3-000c-49d8-9183-855b673fda31");
    private static final UUID PATCH_DATA = UUID.fromString("457871e8-d516-4ca1-9116-57d0b17b9cb2");
    private static final UUID STATUS = UUID.fromString("5f78df94-798c-46f5-990a-b3eb6a065c88");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int IMG_STARTED = 0x10;
    private static final int CMP_OK = 0x02;
    private static final int CRC_ERR = 0x04;
    private static final int PATCH_LEN_ERR = 0x05;
    private static final int INVAL_MEM_TYPE = 0x08;

    /** An id the lock doesn't hold. */
    public static final int ERROR_NO_SENSOR = 0xF8;
    /** Fingerprints, and cards, one lock holds. */
    public static final int CAPACITY = 99;
    /** Template bytes in one DA reply. */
    private static final int PIECE = 16;
    /** The sensor type of the Z-Wave module. */
    public static final int ZWAVE = 3;
    /** The last node id the Z-Wave controller gave out (1 is its own). */
    private static int lastNode = 1;

    private static final Map<StandInLock, StandInLockSensors> ALL = new WeakHashMap<>();

    private final StandInLock lock;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Integer, TreeMap<Integer, String>> sensors = new HashMap<>();
    private final Map<Integer, ByteArrayOutputStream> templates = new HashMap<>();
    private int enrolling;
    /** The id B5 gave the fingerprint being enrolled; 0: the lowest free one. */
    private int enrolId;
    /** The access user (user id) D5 enrols for; -1: none. */
    private int enrolUser = -1;
    /** The user each sensor is kept under, by type and id ("1:3"); the faces each user has. */
    private final Map<String, Integer> owners = new HashMap<>();
    private final Map<Integer, Integer> faces = new HashMap<>();
    /** The id enrolled last, by type (D0 with id 0 names it). */
    private final Map<Integer, Integer> lastEnrolled = new HashMap<>();

    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic status;
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();
    private boolean imageStarted;
    private int blockLength;
    private int blockReceived;
    private byte[] ended;
    private byte[] installed;
    /** Every image it installed, in order (a two-board lock takes its main board's, then its sub board's). */
    private final List<byte[]> installedImages = new ArrayList<>();

    private StandInLockSensors(StandInLock lock) {
        this.lock = lock;
    }

    public static synchronized StandInLockSensors of(StandInLock lock) {
        return ALL.computeIfAbsent(lock, StandInLockSensors::new);
    }

    /** The lock's data is deleted: its cards, fingerprints and Z-Wave node go. */
    void forget() {
        sensors.clear();
        templates.clear();
        owners.clear();
        faces.clear();
        lastEnrolled.clear();
    }

    /** The sensors of a type the lock keeps under the access user with this user id. */
    public Map<Integer, String> getUserSensors(int type, int userId) {
        Map<Integer, String> kept = new TreeMap<>();
        getSensors(type).forEach((id, name) -> {
            if (Integer.valueOf(userId).equals(owners.get(type + ":" + id))) kept.put(id, name);
        });
        return kept;
    }

    /** A face enrolled at the lock's own camera (its menu) for the access user with this user id. */
    public void enrolFace(int userId) {
        faces.merge(userId, 1, Integer::sum);
    }

    /** The faces the lock holds for the access user with this user id. */
    public int getFaces(int userId) {
        return faces.getOrDefault(userId, 0);
    }

    /** The sensors of a type the lock holds: id -> name. */
    public Map<Integer, String> getSensors(int type) {
        return sensors.computeIfAbsent(type, t -> new TreeMap<>());
    }

    /** The template of a fingerprint the lock holds; null for an id it doesn't hold. */
    public byte[] getTemplate(int id) {
        ByteArrayOutputStream template = templates.get(id);
        return template == null ? null : template.toByteArray();
    }

    /** The firmware image the lock installed last, without its CRC byte; null before any. */
    public byte[] getFirmwareImage() {
        return installed;
    }

    /** The firmware images the lock installed, in order, without their CRC bytes. */
    public List<byte[]> getFirmwareImages() {
        return installedImages;
    }

    /**
     * A finger on the sensor (type 1) or a card at the reader (type 2): while the lock enrols that
     * type, it keeps it under the lowest free id and stops enrolling. Returns the id, or -1.
     */
    public int present(int type) {
        Map<Integer, String> held = getSensors(type);
        if (enrolling != type || held.size() >= CAPACITY) {
            return -1;
        }
        int id = type == 1 && enrolId != 0 ? enrolId : 1;
        while (held.containsKey(id)) {
            id++;
        }
        held.put(id, "");
        lastEnrolled.put(type, id);
        if (enrolUser >= 0) {
            owners.put(type + ":" + id, enrolUser);
        }
        enrolUser = -1;
        if (type == 1) {
            byte[] template = new byte[3 * PIECE];
            new SecureRandom().nextBytes(template);
            ByteArrayOutputStream kept = new ByteArrayOutputStream();
            kept.write(template, 0, template.length);
            templates.put(id, kept);
        }
        enrolling = 0;
        enrolId = 0;
        return id;
    }

    /** A fingerprint or card the lock kept from an earlier enrolment, as present gives it. */
    public int enrolledEarlier(int type) {
        enrolling = type;
        return present(type);
    }

    // ---- frames StandInLock hands on ----

    byte[] answer(byte[] frame) {
        int cmd = frame[7] & 0xFF;
        int encryptType = frame[4];
        byte[] payload = Arrays.copyOfRange(frame, 8, frame.length - 1);
        if (cmd != 0xD5 && cmd != 0xD6 && cmd != 0x15 && cmd != 0x16 && cmd != 0xDA && cmd != 0xB2
                && cmd != 0xBA && cmd != 0xB5 && cmd != 0xDB && cmd != 0x90 && cmd != 0xD0) {
            return error(cmd, StandInLock.ERROR_UNSUPPORTED);
        }
        byte[] sent = sentMasterCode();
        byte[] plain = sent == null ? null : StandInLock.xor(payload, sent);
        boolean sealed = plain == null || !StandInLock.carries(plain, cmd, sent);
        if (sealed && sent != null && payload.length > 0 && payload.length % 16 == 0) {
            plain = aes(Cipher.DECRYPT_MODE, payload);
            plain = Arrays.copyOf(plain, Math.max(0, plain.length - frame[5]));
        }
        int sealedCmd = cmd == 0x16 && plain != null && plain.length > 0 && (plain[0] & 0xFF) == 0x6E ? 0x6E : cmd;
        if (plain == null || !StandInLock.carries(plain, sealedCmd, sent) || plain.length < (cmd == 0xBA ? 2 : 3) + sent.length) {
            return error(cmd, StandInLock.ERROR_WRONG_CODE);
        }
        byte[] f = Arrays.copyOfRange(plain, 2 + sent.length, plain.length);
        if (sealed) {
            f = lock.withoutRandom(f);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int refused;
        if (cmd == 0x16) {
            refused = delete(sealedCmd == 0x6E, f, out);
        } else if (cmd == 0x15 || cmd == 0xBA) {
            refused = list(cmd == 0xBA ? 1 : f[0], out);
        } else if (cmd == 0xB5) {
            refused = enrolUnder(f, out);
        } else if (cmd == 0xDB || cmd == 0x90) {
            refused = userList(cmd == 0x90, f, out);
        } else if (cmd == 0xD0) {
            refused = name(f, out);
        } else if (f.length < 3 && (cmd == 0xDA || cmd == 0xB2)) {
            refused = ERROR_NO_SENSOR;
        } else if (cmd == 0xDA) {
            refused = readPiece(f, out);
        } else if (cmd == 0xB2) {
            refused = writePiece(f, out);
        } else {
            refused = enrol(cmd, f, out);
        }
        if (refused != 0) {
            return error(cmd, refused);
        }
        byte[] content = out.toByteArray();
        if (!sealed) {
            return frame(encryptType, 0, cmd, content);
        }
        int fill = (16 - content.length % 16) % 16;
        byte[] padded = Arrays.copyOf(content, content.length + fill);
        return frame(encryptType, fill, cmd, aes(Cipher.ENCRYPT_MODE, padded));
    }

    /** D5 starts enrolling the type, D6 stops. Reply: status. */
    private int enrol(int cmd, byte[] f, ByteArrayOutputStream out) {
        int type = f[0];
        if (type == ZWAVE && cmd == 0xD5) {
            return includeZWave(out);
        }
        if (type != 1 && type != 2) {
            return StandInLock.ERROR_UNSUPPORTED;
        }
        if (cmd == 0xD5 && getSensors(type).size() >= CAPACITY) {
            return StandInLock.ERROR_FULL;
        }
        enrolling = cmd == 0xD5 ? type : 0;
        enrolId = 0;
        enrolUser = cmd == 0xD5 && f.length >= 5 ? ((f[3] & 0xFF) << 8) | (f[4] & 0xFF) : -1;
        out.write(0);
        return 0;
    }

    /** DB / 90: the sensors of a type kept under the user the request names. */
    private int userList(boolean withDuress, byte[] f, ByteArrayOutputStream out) {
        if (f.length < 7) {
            return StandInLock.ERROR_INVALID;
        }
        Map<Integer, String> kept = getUserSensors(f[6], ((f[2] & 0xFF) << 8) | (f[3] & 0xFF));
        out.write(0);
        out.write(kept.size());
        for (Map.Entry<Integer, String> sensor : kept.entrySet()) {
            int id = sensor.getKey();
            byte[] name = sensor.getValue().getBytes(StandardCharsets.UTF_8);
            out.write(new byte[]{(byte) id, (byte) (id >> 8), (byte) (id >> 24), (byte) (id >> 16), (byte) (id >> 8), (byte) id, 1, 0}, 0, 8);
            if (withDuress) {
                out.write(0);
            }
            out.write(name.length);
            out.write(name, 0, name.length);
        }
        return 0;
    }

    /** D0: a sensor's name. Reply: status. */
    private int name(byte[] f, ByteArrayOutputStream out) {
        if (f.length < 6 || f.length < 6 + (f[5] & 0xFF)) {
            return StandInLock.ERROR_INVALID;
        }
        int id = ((f[1] & 0xFF) << 24) | ((f[2] & 0xFF) << 16) | ((f[3] & 0xFF) << 8) | (f[4] & 0xFF);
        if (id == 0) {
            id = lastEnrolled.getOrDefault((int) f[0], 0);
        }
        Map<Integer, String> held = getSensors(f[0]);
        if (!held.containsKey(id)) {
            return ERROR_NO_SENSOR;
        }
        held.put(id, new String(f, 6, f[5] & 0xFF, StandardCharsets.UTF_8));
        out.write(0);
        return 0;
    }

    /** B5: enrolling a fingerprint under the code given (4 bytes, low first). Reply: status. */
    private int enrolUnder(byte[] f, ByteArrayOutputStream out) {
        if (f.length < 4) {
            return StandInLock.ERROR_INVALID;
        }
        int id = (f[0] & 0xFF) | (f[1] & 0xFF) << 8 | (f[2] & 0xFF) << 16 | (f[3] & 0xFF) << 24;
        Map<Integer, String> held = getSensors(1);
        if (held.containsKey(id)) {
            return StandInLock.ERROR_DUPLICATE;
        }
        if (held.size() >= CAPACITY) {
            return StandInLock.ERROR_FULL;
        }
        enrolling = 1;
        enrolId = id;
        out.write(0);
        return 0;
    }

    /** 15: the sensors of a type. */
    private int list(int type, ByteArrayOutputStream out) {
        Map<Integer, String> held = getSensors(type);
        out.write(0);
        out.write(held.size());
        for (Map.Entry<Integer, String> sensor : held.entrySet()) {
            int id = sensor.getKey();
            byte[] name = sensor.getValue().getBytes(StandardCharsets.UTF_8);
            out.write(type);
            out.write(id);
            out.write(id >> 8);
            out.write(new byte[]{(byte) (id >> 24), (byte) (id >> 16), (byte) (id >> 8), (byte) id}, 0, 4);
            out.write(name.length);
            out.write(name, 0, name.length);
        }
        return 0;
    }

    /** 16: a sensor of a type, its id in as many bytes as it needs (6E: low byte first). */
    private int delete(boolean lowFirst, byte[] f, ByteArrayOutputStream out) {
        if (f.length > 0 && f[0] == ZWAVE) {
            return excludeZWave(f, out);
        }
        int id = 0;
        for (int i = 1; i < f.length; i++) {
            id = lowFirst ? id | (f[i] & 0xFF) << 8 * (i - 1) : (id << 8) | (f[i] & 0xFF);
        }
        if (f.length < 2 || getSensors(f[0]).remove(id) == null) {
            return ERROR_NO_SENSOR;
        }
        owners.remove(f[0] + ":" + id);
        if (f[0] == 1) {
            templates.remove(id);
        }
        out.write(f[0]);
        out.write(0);
        out.write(f, 1, f.length - 1);
        return 0;
    }

    /** D5 type 3: the Z-Wave module joins the network under the controller's next node id. */
    private int includeZWave(ByteArrayOutputStream out) {
        Map<Integer, String> node = getSensors(ZWAVE);
        if (!node.isEmpty()) {
            return StandInLock.ERROR_DUPLICATE;
        }
        int id;
        synchronized (StandInLockSensors.class) {
            id = ++lastNode;
        }
        node.put(id, "");
        out.write(0);
        out.write(id);
        return 0;
    }

    /** 16 type 3: the Z-Wave module leaves the network, named by its node id (one byte). */
    private int excludeZWave(byte[] f, ByteArrayOutputStream out) {
        if (f.length != 2 || getSensors(ZWAVE).remove(f[1] & 0xFF) == null) {
            return ERROR_NO_SENSOR;
        }
        out.write(f[0]);
        out.write(0);
        out.write(f[1]);
        return 0;
    }

    /** DA: a piece of a fingerprint's template. */
    private int readPiece(byte[] f, ByteArrayOutputStream out) {
        ByteArrayOutputStream template = templates.get((f[0] & 0xFF) | ((f[1] & 0xFF) << 8));
        if (template == null) {
            return ERROR_NO_SENSOR;
        }
        byte[] all = template.toByteArray();
        int from = Math.min(all.length, (f[2] & 0xFF) * PIECE);
        out.write(0);
        out.write(all, from, Math.min(all.length, from + PIECE) - from);
        return 0;
    }

    /** B2: a piece of a template written under an id; piece 0 makes the fingerprint. */
    private int writePiece(byte[] f, ByteArrayOutputStream out) {
        int id = (f[0] & 0xFF) | ((f[1] & 0xFF) << 8);
        Map<Integer, String> held = getSensors(1);
        if (f[2] == 0) {
            if (!held.containsKey(id) && held.size() >= CAPACITY) {
                return StandInLock.ERROR_FULL;
            }
            held.put(id, "");
            templates.put(id, new ByteArrayOutputStream());
        } else if (!templates.containsKey(id)) {
            return ERROR_NO_SENSOR;
        }
        templates.get(id).write(f, 3, f.length - 3);
        out.write(0);
        return 0;
    }

    // ---- SUOTA ----

    /**
     * A new link to the lock: its SUOTA service joins the lock's own, and the app's callback is
     * wrapped so the lock reads what the app writes to it before the app goes on.
     */
    void onConnect(BluetoothGatt newGatt) {
        gatt = newGatt;
        app = shadowOf(newGatt).getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SUOTA, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID id : new UUID[]{MEM_DEV, GPIO_MAP, PATCH_LEN, PATCH_DATA}) {
            service.addCharacteristic(new BluetoothGattCharacteristic(id,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        status = new BluetoothGattCharacteristic(STATUS, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        status.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(status);
        shadowOf(newGatt).addDiscoverableService(service);
        shadowOf(newGatt).allowCharacteristicNotification(status);
        shadowOf(newGatt).setGattCallback(new StandInLock.Link(app, this::onSuotaWrite));
    }

    private void onSuotaWrite(UUID uuid, byte[] value) {
        if (MEM_DEV.equals(uuid) && value.length == 4) {
            int memory = value[3] & 0xFF;
            if (memory == 0x13) {
                image.reset();
                imageStarted = true;
                ended = null;
                notifyStatus(IMG_STARTED);
            } else if (memory == 0xFE && imageStarted) {
                byte[] all = image.toByteArray();
                byte crc = 0;
                for (byte b : all) {
                    crc ^= b;
                }
                imageStarted = false;
                ended = crc == 0 && all.length > 1 ? Arrays.copyOf(all, all.length - 1) : null;
                notifyStatus(ended != null ? CMP_OK : CRC_ERR);
            } else if (memory == 0xFD && ended != null) {
                installed = ended;
                installedImages.add(ended);
                ended = null;
                lock.disconnect();
            } else {
                notifyStatus(INVAL_MEM_TYPE);
            }
        } else if (PATCH_LEN.equals(uuid) && value.length == 2) {
            blockLength = (value[0] & 0xFF) | ((value[1] & 0xFF) << 8);
            blockReceived = 0;
        } else if (PATCH_DATA.equals(uuid) && imageStarted) {
            image.write(value, 0, value.length);
            blockReceived += value.length;
            if (blockReceived >= blockLength) {
                notifyStatus(blockReceived == blockLength ? CMP_OK : PATCH_LEN_ERR);
            }
        }
    }

    private void notifyStatus(int value) {
        BluetoothGatt g = gatt;
        BluetoothGattCallback callback = app;
        BluetoothGattCharacteristic ch = status;
        byte[] bytes = {(byte) value};
        main.post(() -> {
            ch.setValue(bytes);
            callback.onCharacteristicChanged(g, ch, bytes);
        });
    }

    /** The master code as the app sends it; null unpaired. */
    private byte[] sentMasterCode() {
        return lock.getMasterCode() == null ? null : lock.sentMasterCode();
    }

    private byte[] aes(int mode, byte[] data) {
        return StandInLock.aes(mode, lock.aesKey(), data);
    }

    private static byte[] error(int cmd, int code) {
        return StandInLock.error(cmd, code);
    }

    private static byte[] frame(int encryptType, int padding, int cmd, byte[] payload) {
        return StandInLock.frame(0x0A, encryptType, padding, cmd, payload);
    }
}
