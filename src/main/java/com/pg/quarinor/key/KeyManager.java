/*
 * Wraps the native routines of the "key" library behind one shared KeyManager instance. Each
 * public method checks its input, calls one private native method and returns the result. For most
 * methods, empty input, a null result or any Exception becomes an empty String or an empty byte
 * array, so callers cannot tell a failure from an empty result. Methods that pass context read the
 * public context field at call time, so it must be assigned on the instance before they are used.
 */
package com.pg.quarinor.key;

import android.content.Context;
import android.text.TextUtils;

import com.pg.smartlocker.common.DateTimeUtils;

import org.json.JSONObject;

public class KeyManager {

    static {
        // Runs when the class is first used; if the library cannot be loaded, the
        // UnsatisfiedLinkError aborts class initialization and instance is never created.
        System.loadLibrary("key");
    }

    /**
     * Created eagerly, and getInstance always returns this object, so the context assigned on it
     * is shared by every caller.
     */
    public final static KeyManager instance = new KeyManager();
    /**
     * Never assigned in this class; each native call that takes a context receives whatever this
     * field holds at that moment, null included.
     */
    public Context context;

    public static KeyManager getInstance() {
        return instance;
    }

    public final void logError(String msg) {
    }

    /**
     * 获取 key 字符
     */
    public String fetchKey() {
        try {
            String key = u(context);
            if (key != null) {
                return key;
            }
        } catch (Exception e) {
            logError("错误信息:" + e.getMessage());
        }
        return "";
    }


    /**
     * Null or empty data returns an empty array without calling i; a null result or an Exception
     * also yields an empty array.
     */
    public byte[] encryptBytes(byte[] data) {
        try {
            if (data == null || data.length <= 0) {
                return new byte[0];
            }
            byte[] bytes = i(context, data);
            if (bytes != null) {
                return bytes;
            }
        } catch (Exception e) {
            logError("错误信息:" + e.getMessage());
        }
        return new byte[0];
    }

    /**
     * 字符串转成字节后进行解密 输出为字节
     */
    public byte[] decryptBytesByHexKey(String encodeKey, byte[] data) {
        // A null or empty encodeKey reaches p as a null key array, because hexToBytes returns null
        // for it. data itself is not checked here.
        try {
            byte[] transForm = hexToBytes(encodeKey);
            byte[] bytes = p(context, transForm, data);
            if (bytes != null) {
                return bytes;
            }
        } catch (Exception e) {
            logError("错误信息:" + e.getMessage());
        }
        return new byte[0];
    }

    /**
     * The character's position in "0123456789ABCDEF" is its nibble value, so 'A' gives 10 and 'F'
     * gives 15. Lowercase letters and any other character give -1, which is why hexToBytes
     * uppercases first.
     */
    public static byte hexCharToNibble(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }


    /**
     * Reads two characters per byte after uppercasing: "1a2B" becomes "1A2B", then (1<<4)|10 =
     * 0x1A and (2<<4)|11 = 0x2B. byteLen uses integer division, so an odd trailing character is
     * ignored: "ABC" gives the single byte 0xAB. Null or "" returns null.
     */
    public final byte[] hexToBytes(String value) {
        if (value == null || value.equals("")) {
            return null;
        }
        value = value.toUpperCase();
        int byteLen = value.length() / 2;
        char[] hexArray = value.toCharArray();
        byte[] out = new byte[byteLen];
        int index = 0;
        for (int i = 0; i < byteLen; ++i) {
            index = i * 2;
            out[i] = (byte) (hexCharToNibble(hexArray[index]) << 4 | hexCharToNibble(hexArray[index + 1]));
        }

        return out;
    }


    /**
     * Needs both a non-empty text and a non-empty encodeKey; they go to m without the context.
     */
    public String decodeWithKey(String encodeKey, String text) {
        try {
            if (text == null || text.isEmpty()) {
                return "";
            }
            if (encodeKey == null || encodeKey.isEmpty()) {
                return "";
            }
            String string = m(encodeKey, text);
            if (string != null) {
                return string;
            }
        } catch (Exception e) {
            logError("错误信息:" + e.getMessage());
        }
        return "";
    }

    /**
     * @param data 加密后字节
     */
    public byte[] decryptBytes(byte[] data, final byte[] table) {
        try {
            if (data == null || data.length <= 0) {
                return new byte[0];
            }
            if (table == null || table.length <= 0) {
                return new byte[0];
            }
            byte[] bytes = h(data, table);
            if (bytes != null) {
                return bytes;
            }
        } catch (Exception e) {
            logError("错误信息:" + e.getMessage());
        }

        return new byte[0];
    }


    /**
     * 待加密字节 输出为加密后字节
     */
    public byte[] transformBytes(byte[] data, final byte[] table) {
        try {
            if (data == null || data.length <= 0) {
                return new byte[0];
            }
            if (table == null || table.length <= 0) {
                return new byte[0];
            }
            return g(data, table);
        } catch (Exception e) {
            logError("错误信息:" + e.getMessage());
        }

        return new byte[0];
    }

    /**
     * 待加密 String 转换成 byte[] 后再加密
     */
    public String encryptString(String data) {
        // TextUtils.isEmpty rejects both null and "", so e only ever receives non-empty text.
        try {
            if (!TextUtils.isEmpty(data)) {
                return e(context, data);
            }
        } catch (Exception e) {
            logError("错误信息:" + e.getMessage());
        }
        return "";
    }


    /**
     * 待加密 String 转换成字节后再加密 输出为加密后 String
     */
    public String encryptWithKey(String encodeKey, String text) {
        try {
            if (text == null || text.isEmpty()) {
                return "";
            }
            if (encodeKey == null || encodeKey.isEmpty()) {
                return "";
            }
            String string = l(encodeKey, text);
            if (string != null) {
                return string;
            }
        } catch (Exception e) {
            logError("错误信息:" + e.getMessage());
        }
        return "";
    }

    /**
     * No input check and no logging: any Exception yields "", while a null from c is returned
     * unchanged.
     */
    public String encodeText(String data) {
        try {
            return c(context, data);
        } catch (Exception e) {
        }
        return "";
    }


    /**
     * Has the same shape as encodeText, calling d.
     */
    public String decryptText(String text) {
        try {
            return d(context, text);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 待解密的 String 转换成 byte[] 后再解密 输出为解密后 String
     */
    public String decryptString(String data) {
        try {
            // The input and its length go to logError before the empty check, so a null data
            // throws here, inside the try, and the method still returns "".
            logError("待解密数据:" + data + "\n" + " length:" + data.length());
            if (TextUtils.isEmpty(data)) {
                return "";
            }
            // f's result is returned without a null check.
            String value = f(context, data);
            return value;
        } catch (Exception e) {
            logError("错误信息:" + e.getMessage());
        }
        return "";
    }

    /**
     * 待解密 String 转换成 byte[] 后再解密
     */
    public String decodeString(String data) {
        // Null or empty data returns "" before k is called; a null from k also becomes "".
        try {
            if (data == null || data.isEmpty()) {
                return "";
            }
            String value = k(context, data);
            if (value != null) {
                return value;
            }
        } catch (Exception e) {
            logError("错误信息:" + e.getMessage());
        }
        return "";
    }


    /**
     * Uses the same checks and fallbacks as decodeString, calling j.
     */
    public String decodeText(String text) {
        try {
            if (text == null || text.isEmpty()) {
                return "";
            }
            String value = j(context, text);
            if (value != null) {
                return value;
            }
        } catch (Exception e) {
            logError("错误信息:" + e.getMessage());
        }
        return "";
    }

    /**
     * The reCAPTCHA site key's middle part, held by the native library.
     */
    public String getRecaptchaKeyMiddle() {
        try {
            String part = n(context);
            if (part != null) {
                return part;
            }
        } catch (Exception e) {
            logError("错误信息:" + e.getMessage());
        }
        return "";
    }

    /**
     * The reCAPTCHA site key's last part, held by the native library.
     */
    public String getRecaptchaKeySuffix() {
        try {
            String part = o(context);
            if (part != null) {
                return part;
            }
        } catch (Exception e) {
            logError("错误信息:" + e.getMessage());
        }
        return "";
    }

    /**
     * A decoded key (its JSON) whose start time (bt, milliseconds or seconds) is still to come.
     */
    public boolean isDelayedKey(String key) {
        try {
            long begin = DateTimeUtils.INSTANCE.toMillis(new JSONObject(key).optLong("bt"));
            return begin > System.currentTimeMillis();
        } catch (Exception e) {
            logError("错误信息:" + e.getMessage());
        }
        return false;
    }

    /**
     * A decoded key (its JSON) that names its lock (id) and password (pwd) and has not ended (et,
     * milliseconds or seconds; 0 is no end). A recurring key (weekData > 0) does not end: its et is
     * the end of its hours on its first day.
     */
    public boolean isValidKey(String key) {
        try {
            JSONObject json = new JSONObject(key);
            long end = DateTimeUtils.INSTANCE.toMillis(json.optLong("et"));
            return !TextUtils.isEmpty(json.optString("id")) && !TextUtils.isEmpty(json.optString("pwd"))
                    && (end == 0L || json.optInt("weekData") > 0 || end > System.currentTimeMillis());
        } catch (Exception e) {
            logError("错误信息:" + e.getMessage());
        }
        return false;
    }

    // jni NDK

    private native String c(Context context, String data);

    /**
     * These private natives bind to the library loaded in the static block, and only the wrappers
     * above call them.
     */
    private native String d(Context context, String text);

    private native String e(Context context, String data);

    private native String f(Context context, String data);

    private native byte[] g(byte[] data, final byte[] table);

    private native byte[] h(byte[] data, final byte[] table);

    private native byte[] i(Context context, byte[] data);

    private native String j(Context context, String text);

    private native String k(Context context, String data);

    private native String l(String encodeKey, String text);

    private native String m(String encodeKey, String text);

    private native byte[] p(Context context, byte[] key, byte[] data);

    private native String u(Context context);

    private native String n(Context context);

    private native String o(Context context);
}
