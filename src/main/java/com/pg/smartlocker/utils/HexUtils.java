/*
 * Hex helpers of the lock protocol: firmware version comparisons ("1.02.27" style, segment by
 * segment as numbers), joining hex fields into a command payload, the AES payload (zero-padded to
 * whole 16-byte blocks, encrypted as Cmd does) and the older masked payload (XOR with the key bytes
 * derived from the master code).
 */
package com.pg.smartlocker.utils;

import android.text.TextUtils;

import com.pg.smartlocker.data.bean.AESBean;
import com.pg.smartlocker.data.ble.cmd.Cmd;

import java.nio.charset.StandardCharsets;

public class HexUtils {

    private static final int AES_BLOCK = 16;

    // ---- firmware versions ----

    /** Compares two versions segment by segment as numbers; a missing or empty one counts as 0. */
    public static int compareVersion(String first, String second) {
        String[] a = splitVersion(first);
        String[] b = splitVersion(second);
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            long x = i < a.length ? parseSegment(a[i]) : 0;
            long y = i < b.length ? parseSegment(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static String[] splitVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return new String[0];
        }
        return version.trim().replaceFirst("^[vV]", "").split("[._-]");
    }

    private static long parseSegment(String segment) {
        String digits = segment.replaceAll("\\D", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** True when version is the threshold or newer. */
    public static boolean checkVersion(String threshold, String version) {
        return !TextUtils.isEmpty(version) && compareVersion(version, threshold) >= 0;
    }

    public static boolean isVersionAtLeast(String threshold, String version) {
        return checkVersion(threshold, version);
    }

    public static boolean supportVersion(String threshold, String version) {
        return checkVersion(threshold, version);
    }

    public static boolean isVersionSupported(String threshold, String version) {
        return checkVersion(threshold, version);
    }

    public static boolean isVersionReached(String threshold, String version) {
        return checkVersion(threshold, version);
    }

    /** The threshold or newer within the same major version line. */
    public static boolean onlySupportVersion(String threshold, String version) {
        String[] t = splitVersion(threshold);
        String[] v = splitVersion(version);
        return t.length > 0 && v.length > 0 && parseSegment(t[0]) == parseSegment(v[0])
                && checkVersion(threshold, version);
    }

    public static boolean isVersionLower(String threshold, String version) {
        return !TextUtils.isEmpty(version) && compareVersion(version, threshold) < 0;
    }

    public static boolean isExactVersion(String target, String version) {
        return !TextUtils.isEmpty(version) && compareVersion(version, target) == 0;
    }

    /** True when the second version is newer than the first (an offered update, say). */
    public static boolean isNewVersion(String current, String offered) {
        return !TextUtils.isEmpty(offered) && compareVersion(offered, current) > 0;
    }

    public static boolean isVersionNewer(String base, String version) {
        return isNewVersion(base, version);
    }

    // ---- payloads ----

    /** Joins hex fields, each left-padded to whole bytes; null when a field is not hex. */
    public static String joinHex(String... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts == null) {
            return "";
        }
        for (String part : parts) {
            if (part == null) {
                continue;
            }
            String field = part.trim();
            if (!field.matches("[0-9a-fA-F]*")) {
                return null;
            }
            if (field.length() % 2 != 0) {
                sb.append('0');
            }
            sb.append(field);
        }
        return sb.toString().toUpperCase();
    }

    public static byte[] joinHexToBytes(String... parts) {
        String hex = joinHex(parts);
        return hex == null ? null : Cmd.fromHex(hex);
    }

    public static byte[] buildBytes(String... parts) {
        return joinHexToBytes(parts);
    }

    public static byte[] buildCmdBytes(String... parts) {
        return joinHexToBytes(parts);
    }

    public static byte[] toCmdBytes(String... parts) {
        return joinHexToBytes(parts);
    }

    /** The joined fields zero-padded to whole AES blocks, with the count of padding bytes. */
    public static AESBean buildAesBean(String... parts) {
        String hex = joinHex(parts);
        if (hex == null) {
            return null;
        }
        int bytes = hex.length() / 2;
        int padding = (AES_BLOCK - bytes % AES_BLOCK) % AES_BLOCK;
        StringBuilder sb = new StringBuilder(hex);
        for (int i = 0; i < padding; i++) {
            sb.append("00");
        }
        return new AESBean(sb.toString(), padding);
    }

    public static AESBean buildAESBean(String... parts) {
        return buildAesBean(parts);
    }

    public static AESBean toAESBean(String... parts) {
        return buildAesBean(parts);
    }

    public static AESBean packAesBean(String... parts) {
        return buildAesBean(parts);
    }

    public static String aesEncrypt(String key, String hexContent) {
        return Cmd.aesEncrypt(key, hexContent);
    }

    /** Like aesEncrypt, as the bytes to send. */
    public static byte[] encryptAes(String key, String hexContent) {
        String hex = aesEncrypt(key, hexContent);
        return hex == null ? null : Cmd.fromHex(hex);
    }

    /** The older payload: every byte XORed with the key bytes in turn. */
    public static byte[] encryptBytes(byte[] data, byte[] key) {
        if (data == null) {
            return null;
        }
        if (key == null || key.length == 0) {
            return data.clone();
        }
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }

    public static byte[] encryptWithKey(byte[] data, byte[] key) {
        return encryptBytes(data, key);
    }

    public static byte[] maskBytes(byte[] data, byte[] mask) {
        return encryptBytes(data, mask);
    }

    public static byte[] encrypt(byte[] data, String keyHex) {
        return encryptBytes(data, keyHex == null ? null : Cmd.fromHex(keyHex));
    }

    public static String encryptCmd(String hexData, String keyHex) {
        if (hexData == null) {
            return null;
        }
        return Cmd.toHex(encrypt(Cmd.fromHex(hexData), keyHex));
    }

    /** The master code as the lock receives it: its characters XORed with the lock's uuid, in hex. */
    public static String encryptCode(String code, String uuid) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(uuid)) {
            return "";
        }
        byte[] data = code.getBytes(StandardCharsets.UTF_8);
        return Cmd.toHex(encryptBytes(data, uuid.getBytes(StandardCharsets.UTF_8)));
    }

    public static String encryptGuestCode(String masterCode, String uuid) {
        return encryptCode(masterCode, uuid);
    }

    public static String encrypt(String masterCode, String uuid) {
        return encryptCode(masterCode, uuid);
    }

    public static String stringToHex(String text) {
        if (text == null) {
            return "";
        }
        return Cmd.toHex(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String encodePasscode(String passcode) {
        return stringToHex(passcode);
    }

    public static String convertMasterCode(String masterCode) {
        return stringToHex(masterCode);
    }

    /** UTF-8 text from hex, without the zero bytes that fill a fixed-length field. */
    public static String hexToString(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return "";
        }
        byte[] bytes = Cmd.fromHex(hex);
        int end = bytes.length;
        while (end > 0 && bytes[end - 1] == 0) {
            end--;
        }
        return new String(bytes, 0, end, StandardCharsets.UTF_8);
    }

    /** The hex split into fields of the given lengths (in hex characters), joined by spaces. */
    public static String separateBySegments(String hex, int... segmentLengths) {
        if (hex == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int pos = 0;
        for (int length : segmentLengths) {
            if (pos >= hex.length()) {
                break;
            }
            int end = Math.min(hex.length(), pos + length);
            sb.append(hex, pos, end).append(' ');
            pos = end;
        }
        if (pos < hex.length()) {
            sb.append(hex.substring(pos));
        }
        return sb.toString().trim();
    }
}
