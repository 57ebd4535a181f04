/*
 * Stand-in for com.nuckly.suota.SuotaFile (not served here): a firmware image for a SUOTA
 * (Dialog Software Update Over The Air) upgrade. It reads the image file and appends the one-byte
 * CRC SUOTA checks (XOR of all image bytes), and cuts the result into blocks for PATCH_LEN /
 * PATCH_DATA.
 */
package com.nuckly.suota;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SuotaFile {
    public static final int DEFAULT_BLOCK_SIZE = 240;

    private final File file;
    private final int blockSize;
    private byte[] bytes;

    public SuotaFile(File file) {
        this(file, DEFAULT_BLOCK_SIZE);
    }

    public SuotaFile(File file, int blockSize) {
        this.file = file;
        this.blockSize = blockSize;
    }

    public File getFile() {
        return file;
    }

    public int getBlockSize() {
        return blockSize;
    }

    /** The image followed by its CRC byte. */
    public synchronized byte[] getBytes() throws IOException {
        if (bytes == null) {
            byte[] image = Files.readAllBytes(file.toPath());
            byte crc = 0;
            for (byte b : image) {
                crc ^= b;
            }
            bytes = Arrays.copyOf(image, image.length + 1);
            bytes[image.length] = crc;
        }
        return bytes;
    }

    /** getBytes cut into blocks of blockSize; the last one may be shorter. */
    public List<byte[]> getBlocks() throws IOException {
        byte[] all = getBytes();
        List<byte[]> blocks = new ArrayList<>();
        for (int i = 0; i < all.length; i += blockSize) {
            blocks.add(Arrays.copyOfRange(all, i, Math.min(all.length, i + blockSize)));
        }
        return blocks;
    }
}
