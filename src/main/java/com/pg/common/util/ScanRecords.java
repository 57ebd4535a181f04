/*
 * Reads the advertising data of a Bluetooth scan record (length, type, data structures).
 */
package com.pg.common.util;

import java.util.Locale;
import java.util.UUID;

public class ScanRecords {

    /**
     * Appended to a 16- or 32-bit value padded to eight hex digits, this gives the full 128-bit
     * UUID text, so short and long forms compare as the same string.
     */
    private static final String BASE_UUID_SUFFIX = "-0000-1000-8000-00805f9b34fb";

    /** Whether the record carries service data for the given service UUID (16, 32 or 128 bit). */
    public static boolean isServiceDataContainUUID(byte[] scanRecord, String uuid) {
        if (scanRecord == null || uuid == null) {
            return false;
        }
        // UUID.toString and the %08x format both produce lower case, so lower-casing the input
        // makes the match ignore case.
        String wanted = uuid.toLowerCase(Locale.US);
        int i = 0;
        while (i < scanRecord.length) {
            // The length byte counts the type byte plus the data, but not itself.
            int length = scanRecord[i] & 0xFF;
            // A zero length ends the meaningful part of the record. A structure at i needs indices
            // up to i + length, so length 3 at i 0 needs at least four bytes; if it would run past
            // the end, the loop stops instead of reading out of bounds.
            if (length == 0 || i + length >= scanRecord.length) {
                break;
            }
            int type = scanRecord[i + 1] & 0xFF;
            int dataStart = i + 2;
            // In Bluetooth advertising data, types 0x16, 0x20 and 0x21 are service data whose
            // first bytes are a 16-, 32- or 128-bit UUID; any other type is skipped.
            int uuidBytes = type == 0x16 ? 2 : type == 0x20 ? 4 : type == 0x21 ? 16 : 0;
            // length - 1 is the number of data bytes after the type, so a structure too short to
            // hold the whole UUID is not read.
            if (uuidBytes > 0 && length - 1 >= uuidBytes && wanted.equals(readUuid(scanRecord, dataStart, uuidBytes))) {
                return true;
            }
            // Skips the length byte plus the length it announces, landing on the next structure.
            i += length + 1;
        }
        return false;
    }

    private static String readUuid(byte[] data, int start, int size) {
        if (size == 16) {
            long msb = 0;
            long lsb = 0;
            for (int k = 0; k < 8; k++) {
                // The 16 bytes are little-endian: the first eight form the low half (lsb) and the
                // last eight the high half, each with its first byte as the least significant.
                lsb |= (long) (data[start + k] & 0xFF) << (8 * k);
                msb |= (long) (data[start + 8 + k] & 0xFF) << (8 * k);
            }
            return new UUID(msb, lsb).toString();
        }
        long value = 0;
        // Short UUIDs are little-endian too, so reading from the last byte down gives the value;
        // bytes 0x34 0x12 become 0x1234, shown as "00001234" plus the base suffix.
        for (int k = size - 1; k >= 0; k--) {
            value = (value << 8) | (data[start + k] & 0xFF);
        }
        return String.format(Locale.US, "%08x", value) + BASE_UUID_SUFFIX;
    }
}
