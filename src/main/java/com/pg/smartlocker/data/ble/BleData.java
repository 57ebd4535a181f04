/*
 * One request frame ready for the lock (see Cmd for its layout), with the command id it carries
 * and the key type it was encrypted with. getPackets splits it for writes of a given size.
 */
package com.pg.smartlocker.data.ble;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BleData {
    private final String cmdType;
    private final int encryptType;
    private final byte[] data;

    public BleData(String cmdType, int encryptType, byte[] data) {
        this.cmdType = cmdType;
        this.encryptType = encryptType;
        this.data = data;
    }

    public String getCmdType() {
        return cmdType;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public byte[] getData() {
        return data;
    }

    /** The frame cut into pieces of at most size bytes, in order. */
    public List<byte[]> getPackets(int size) {
        List<byte[]> packets = new ArrayList<>();
        for (int i = 0; i < data.length; i += size) {
            packets.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + size)));
        }
        return packets;
    }
}
