/*
 * MD5 of text (UTF-8) as lowercase hex, used to sign request bodies.
 */
package com.pg.smartlocker.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * Null is hashed as the empty string; the result is always 32 lowercase hex characters, two
     * per digest byte.
     */
    public static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // "%02x" pads to two digits and prints negative bytes unsigned: 0x0a gives "0a",
                // -1 gives "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
