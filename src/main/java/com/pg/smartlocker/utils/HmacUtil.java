/*
 * HMAC-SHA256 signature of text with a key, as lowercase hex.
 */
package com.pg.smartlocker.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtil {

    public static String sign(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // A null key or null data is signed as the empty string; both are encoded as UTF-8.
            mac.init(new SecretKeySpec((key == null ? "" : key).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] signature = mac.doFinal((data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : signature) {
                // Each byte gives two lowercase hex digits, so the 32-byte SHA-256 MAC becomes 64
                // characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Algorithm or key failures surface unchecked, so callers need no try block.
            throw new IllegalStateException("HMAC failed", e);
        }
    }
}
