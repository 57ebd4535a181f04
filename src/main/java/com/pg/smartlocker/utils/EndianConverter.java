/*
 * Byte arrays as little-endian 32-bit words (held in longs, unsigned) and back, for TEA.
 */
package com.pg.smartlocker.utils;

public class EndianConverter {

    /** Every 4 bytes, low byte first, as one unsigned word; a short tail is zero-filled. */
    public static long[] bytesToLongs(byte[] bytes) {
        int count = (bytes.length + 3) / 4;
        long[] words = new long[count];
        for (int i = 0; i < bytes.length; i++) {
            words[i / 4] |= (long) (bytes[i] & 0xFF) << (8 * (i % 4));
        }
        return words;
    }

    public static byte[] longsToBytes(long[] words) {
        byte[] bytes = new byte[words.length * 4];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (words[i / 4] >>> (8 * (i % 4)));
        }
        return bytes;
    }
}
