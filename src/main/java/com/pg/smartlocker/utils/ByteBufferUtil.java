/*
 * Numbers in the lock's byte fields (big-endian).
 */
package com.pg.smartlocker.utils;

import java.nio.ByteBuffer;

public class ByteBufferUtil {

    /** Two bytes as a signed short; fewer bytes are taken as the low ones. */
    public static short bytesToShort(byte[] bytes) {
        byte[] two = new byte[2];
        if (bytes != null) {
            int n = Math.min(2, bytes.length);
            System.arraycopy(bytes, bytes.length - n, two, 2 - n, n);
        }
        return ByteBuffer.wrap(two).getShort();
    }
}
