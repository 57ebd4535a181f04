/*
 * RSA for the account calls made before the server's DES3 key exists. The app holds the server's
 * public key (string resource server_rsa_public_key, X.509/Base64); for runs here the local
 * stand-in server holds the matching private key (stubs/server/api_rsa_private_pkcs8.pem).
 * encrypt: UTF-8 text, encrypted with the public key (RSA/ECB/PKCS1Padding) in blocks of at most
 * keySize-11 bytes, the blocks concatenated and Base64-encoded. decrypt: the reverse for values the
 * server encrypted with its private key (e.g. the DES3 key in the sign-in replies).
 */
package com.pg.smartlocker.utils.rsa;

import android.text.TextUtils;
import android.util.Base64;

import com.pg.common.util.LogUtils;
import com.pg.smartlocker.PGApp;
import com.quarinor.smartlock.pro.R;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final int PADDING_SIZE = 11;

    private static RSAPublicKey publicKey;

    private RSAUtils() {
    }

    private static synchronized RSAPublicKey getPublicKey() throws Exception {
        if (publicKey == null) {
            String pem = PGApp.getContext().getString(R.string.server_rsa_public_key);
            byte[] der = Base64.decode(pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", ""),
                    Base64.DEFAULT);
            publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        }
        return publicKey;
    }

    private static byte[] doFinalInBlocks(Cipher cipher, byte[] input, int blockSize) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < input.length; offset += blockSize) {
            out.write(cipher.doFinal(input, offset, Math.min(blockSize, input.length - offset)));
        }
        return out.toByteArray();
    }

    /**
     * @return the Base64 cipher text, or "" when the text is empty or encryption fails
     */
    public static String encrypt(String plainText) {
        if (TextUtils.isEmpty(plainText)) {
            return "";
        }
        try {
            RSAPublicKey key = getPublicKey();
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            int blockSize = key.getModulus().bitLength() / 8 - PADDING_SIZE;
            byte[] data = doFinalInBlocks(cipher, plainText.getBytes(StandardCharsets.UTF_8), blockSize);
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.logE(e);
            return "";
        }
    }

    /**
     * @return the plain text, or "" when the value is empty or cannot be decrypted
     */
    public static String decrypt(String cipherText) {
        if (TextUtils.isEmpty(cipherText)) {
            return "";
        }
        try {
            RSAPublicKey key = getPublicKey();
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key);
            int blockSize = key.getModulus().bitLength() / 8;
            byte[] data = doFinalInBlocks(cipher, Base64.decode(cipherText, Base64.DEFAULT), blockSize);
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.logE(e);
            return "";
        }
    }
}
