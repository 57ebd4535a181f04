/*
 * Triple-DES (DESede, ECB, PKCS5 padding) over UTF-8 text with Base64 output: the encoding of the
 * request bodies and stored values. The two-argument forms take the key the server handed out;
 * the one-argument forms use the app key from KeyManager (shared data, stored values, log text).
 * Failures give an empty string.
 */
package com.pg.common;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.pg.quarinor.key.KeyManager;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class DES3Utils {

    private static final String TAG = "DES3Utils";
    private static final String ALGORITHM = "DESede";
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

    private static SecretKey secretKey(String key) throws Exception {
        // DESede needs 24 key bytes: longer keys are cut, shorter ones padded with zeros.
        byte[] bytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24);
        return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESedeKeySpec(bytes));
    }

    private static String defaultKey() {
        return KeyManager.getInstance().fetchKey();
    }

    public static String encrypt(String plainText, String key) {
        if (plainText == null || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
            byte[] data = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "encrypt failed: " + e);
            return "";
        }
    }

    public static String decrypt(String encryptText, String key) {
        if (TextUtils.isEmpty(encryptText) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key));
            byte[] data = cipher.doFinal(Base64.decode(encryptText, Base64.NO_WRAP));
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e(TAG, "decrypt failed: " + e);
            return "";
        }
    }

    public static String decryptWithKey(String encryptText, String key) {
        return decrypt(encryptText, key);
    }

    public static String encrypt(String plainText) {
        return encrypt(plainText, defaultKey());
    }

    public static String decrypt(String encryptText) {
        return decrypt(encryptText, defaultKey());
    }

    public static String encryptDefault(String plainText) {
        return encrypt(plainText);
    }

    public static String encryptWithDefaultKey(String plainText) {
        return encrypt(plainText);
    }

    public static String encode(String plainText) {
        return encrypt(plainText);
    }

    /** Data shared with other users of a lock (keys they receive), readable with the app key. */
    public static String encryptShare(String plainText) {
        return encrypt(plainText);
    }

    /** Log text is written encrypted, so the log file holds no plain user data. */
    public static String encryptForLog(String plainText) {
        return encrypt(plainText);
    }
}
