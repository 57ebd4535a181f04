/*
 * Conversions of the lock protocol's fields: hex text to numbers and back, decimal digit pairs
 * (dates such as "yyMMddHHmm") to one byte each, bit strings, and the key bytes derived from the
 * master code for the older masked payloads.
 */
package com.pg.smartlocker.utils;

import com.pg.smartlocker.data.ble.cmd.Cmd;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;

public class DataUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String bytesToHex(byte[] bytes) {
        return bytes == null ? "" : Cmd.toHex(bytes);
    }

    public static byte[] hexToBytes(String hex) {
        return Cmd.fromHex(hex);
    }

    public static int hexToInt(String hex) {
        if (hex == null || hex.trim().isEmpty()) {
            return 0;
        }
        return (int) Long.parseLong(hex.trim(), 16);
    }

    public static int parseHexToInt(String hex) {
        return hexToInt(hex);
    }

    /** Each byte as two decimal digits: "180C1F" gives "241231". */
    public static String hexToDecString(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 2 <= hex.length(); i += 2) {
            sb.append(String.format(Locale.US, "%02d", Integer.parseInt(hex.substring(i, i + 2), 16)));
        }
        return sb.toString();
    }

    public static String hexToDecimalString(String hex) {
        return hexToDecString(hex);
    }

    public static String hexToPaddedDecimal(String hex) {
        return hexToDecString(hex);
    }

    /** The hex value as a decimal number; padded gives two digits per byte instead. */
    public static String hexToDecimalString(String hex, boolean padded) {
        return padded ? hexToDecString(hex) : String.valueOf(hexToInt(hex));
    }

    public static String hexToNumberString(String hex, boolean padded) {
        return hexToDecimalString(hex, padded);
    }

    public static String parseHex(String hex, boolean padded) {
        return hexToDecimalString(hex, padded);
    }

    /** Two decimal digits per byte: "241231" gives "180C1F". */
    public static String decimalPairsToHex(String digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 2 <= digits.length(); i += 2) {
            sb.append(String.format(Locale.US, "%02X", Integer.parseInt(digits.substring(i, i + 2))));
        }
        return sb.toString();
    }

    public static String timeToHex(String time) {
        return decimalPairsToHex(time);
    }

    public static String convertTime(String time) {
        return decimalPairsToHex(time);
    }

    public static String formatDate(String time) {
        return decimalPairsToHex(time);
    }

    public static String formatTimeData(String time) {
        return decimalPairsToHex(time);
    }

    public static String encode(String digits) {
        return decimalPairsToHex(digits);
    }

    public static String algorismToHEXString(String digits) {
        return decimalPairsToHex(digits);
    }

    public static String decimalToHex(String decimal) {
        return decimalToHex(Integer.parseInt(decimal.trim()));
    }

    public static String decimalToHex(int value) {
        return String.format(Locale.US, "%02X", value);
    }

    /** A bit string, e.g. "00000101", as hex, e.g. "05" (two digits per eight bits). */
    public static String binaryToHex(String binary) {
        int bytes = Math.max(1, (binary.length() + 7) / 8);
        return String.format(Locale.US, "%0" + (bytes * 2) + "X", Long.parseLong(binary, 2));
    }

    public static String hexToBinaryString(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) {
            int value = Integer.parseInt(hex.substring(i, Math.min(hex.length(), i + 2)), 16);
            String bits = Integer.toBinaryString(value);
            for (int k = bits.length(); k < 8; k++) {
                sb.append('0');
            }
            sb.append(bits);
        }
        return sb.toString();
    }

    /** The 8 bytes of value, low byte first (the fingerprint code is its first 4). */
    public static byte[] longToBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) value;
            value >>= 8;
        }
        return bytes;
    }

    public static void fillRandomBytes(byte[] bytes) {
        RANDOM.nextBytes(bytes);
    }

    /** The master code's key bytes: the code itself when it is hex, else its UTF-8 bytes. */
    public static byte[] getKeyBytes(String masterCode) {
        if (masterCode == null) {
            return new byte[0];
        }
        if (masterCode.length() % 2 == 0 && masterCode.matches("[0-9a-fA-F]+")) {
            return Cmd.fromHex(masterCode);
        }
        return masterCode.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] getEncryptKey(String masterCode) {
        return getKeyBytes(masterCode);
    }

    public static byte[] getMask(String masterCode) {
        return getKeyBytes(masterCode);
    }

    public static String masterCodeToKey(String masterCode) {
        return Cmd.toHex(getKeyBytes(masterCode));
    }

    public static String toEncryptKey(String masterCodeHex) {
        return masterCodeToKey(masterCodeHex);
    }

    /** A 16-byte AES key (32 hex characters) from the master code and the lock's uuid. */
    public static String generateAesKey(String masterCode, String uuid) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((masterCode + uuid).getBytes(StandardCharsets.UTF_8));
            return Cmd.toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
