/*
 * Encrypts one 64-bit block with 32 rounds of TEA. Each 32-bit word is held in a long and masked
 * with UINT32_MASK after every addition, so results wrap like unsigned 32-bit arithmetic.
 */
package com.pg.smartlocker.utils;

public class TeaUtils {
    public static Long UINT32_MASK = Long.decode("0xffffffff");
    public static Short BYTE_MASK = Short.decode("0xff");

    // TEA 算法加密一个 64 位数据块，共 32 轮
    public static byte[] encrypt(byte[] origin, byte[] key) {
        // Only v[0], v[1] and k[0] to k[3] are read, so origin must give at least two words and
        // key at least four; any extra output words stay zero.
        long[] v = EndianConverter.bytesToLongs(origin);
        long[] k = EndianConverter.bytesToLongs(key);

        long[] z = new long[v.length];
        long y, sum;

        long delta = Long.decode("0x9e3779b9");
        long q = 32;

        y = v[0];
        z[0] = v[1];
        long k0 = k[0];
        long k1 = k[1];
        long k2 = k[2];
        long k3 = k[3];

        sum = 0;
        while (q-- > 0) {
            sum = (sum + delta) & UINT32_MASK;
            y = (y + (((z[0] << 4) + k0) ^ (z[0] + sum) ^ ((z[0] >> 5) + k1))) & UINT32_MASK;
            z[0] = (z[0] + (((y << 4) + k2) ^ (y + sum) ^ ((y >> 5) + k3))) & UINT32_MASK;
        }

        long[] dest = new long[v.length];

        dest[0] = y;
        dest[1] = z[0];

        return EndianConverter.longsToBytes(dest);
    }
}
