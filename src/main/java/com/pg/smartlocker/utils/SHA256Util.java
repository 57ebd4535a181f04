/*
 * SHA-256 of text (UTF-8) as lowercase hex, as account passwords are sent and stored.
 */
package com.pg.smartlocker.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA256Util {

    /**
     * Null is hashed as empty text, and the result is always 64 lowercase hex digits, two for each
     * of the 32 digest bytes.
     */
    public static String sha256(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Formatting a signed byte with %02x gives two unsigned digits, so -1 becomes "ff"
                // and 10 becomes "0a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must support SHA-256, so this rethrows the checked exception
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives the same result as sha256, as do encode and encrypt.
     */
    public static String hash(String text) {
        return sha256(text);
    }

    public static String encode(String text) {
        return sha256(text);
    }

    public static String encrypt(String text) {
        return sha256(text);
    }
}
