/*
 * Translates numeric lock type codes into short two-character model labels. The codes are split
 * into several maps, grouped mostly by the label's last character, and allCodes merges them into a
 * single table for lookup. All maps are built eagerly the first time the object is touched. The
 * merge uses map plus, where a later map's entry would replace an earlier one for the same key. A
 * code absent from every map yields null from allCodes.
 */
package com.pg.smartlocker.common.lock

object LockTypeCodeMap {

    val codesE = mapOf(
        0x34 to "1E", 0x3C to "2E", 0x49 to "3E", 0x4D to "4E", 0x51 to "5E",
        0x58 to "6E", 0x62 to "7E"
    )

    val codesD = mapOf(
        0x33 to "1D", 0x36 to "2D", 0x43 to "3D", 0x57 to "4D", 0x5B to "5D", 0x79 to "6D"
    )

    val codesF = mapOf(
        0x47 to "1F"
    )

    /**
     * Besides the A-suffixed labels, this group also maps two codes to J-suffixed labels, so the
     * grouping is not strictly by suffix.
     */
    val codesA = mapOf(
        0x6 to "1A", 0x4 to "2A", 0x7 to "3A", 0x8 to "4A", 0x9 to "5A", 0xA to "6A",
        0x1F to "7A", 0xF to "8A", 0x12 to "9A", 0x15 to "AA", 0x25 to "BA", 0x28 to "CA",
        0x2A to "DA", 0x2B to "EA", 0x30 to "FA", 0x31 to "GA", 0x32 to "HA", 0x35 to "JA",
        0x40 to "KA", 0x44 to "LA", 0x45 to "MA", 0x4A to "NA", 0x4C to "OA", 0x55 to "PA",
        0x5E to "QA", 0x5F to "RA", 0x63 to "SA", 0x72 to "TA", 0x6F to "VA", 0x76 to "WA",
        0x7F to "YA", 0x8E to "1J", 0x8F to "2J"
    )

    /**
     * Likewise holds H-suffixed labels alongside the B ones; the keys mix upper- and lower-case
     * hex digits, which does not change their values.
     */
    val codesB = mapOf(
        0x1 to "1B", 0x2 to "2B", 0x5 to "3B", 0x22 to "4B", 0x16 to "5B", 0x1c to "6B",
        0x20 to "7B", 0x21 to "8B", 0x1a to "9B", 0x1b to "AB", 0x23 to "BB", 0x26 to "CB",
        0x27 to "DB", 0x29 to "EB", 0x2E to "FB", 0x2F to "GB", 0x37 to "HB", 0x3a to "JB",
        0x46 to "KB", 0x48 to "LB", 0x4b to "NB", 0x4f to "MB", 0x50 to "PB", 0x52 to "QB",
        0x53 to "RB", 0x56 to "SB", 0x59 to "TB", 0x5a to "UB", 0x5c to "VB", 0x5d to "WB",
        0x6c to "ZB", 0x6e to "XB", 0x73 to "YB", 0x77 to "1H", 0x78 to "2H", 0x7b to "3H",
        0x7c to "4H", 0x7d to "5H", 0x81 to "6H", 0x84 to "8H", 0x85 to "9H"
    )

    val codesC = mapOf(
        0x3 to "1C", 0x18 to "2C", 0x17 to "3C", 0x1d to "4C", 0x19 to "5C", 0x24 to "6C",
        0x2c to "7C", 0x2d to "8C", 0x38 to "9C", 0x39 to "AC", 0x3b to "BC", 0x3d to "DC",
        0x3e to "EC", 0x3f to "FC", 0x41 to "GC", 0x42 to "HC", 0x4e to "IC", 0x54 to "JC",
        0x60 to "KC", 0x61 to "LC", 0x64 to "MC", 0x65 to "NC", 0x6a to "OC", 0x6b to "PC",
        0x70 to "QC", 0x71 to "RC", 0x82 to "TC", 0x88 to "VC", 0x89 to "WC", 0x8c to "XC",
        0x8d to "YC"
    )

    val codesG = mapOf(
        0x66 to "1G", 0x67 to "2G", 0x68 to "3G", 0x69 to "4G", 0x6d to "5G",
        0x74 to "6G", 0x75 to "7G", 0x80 to "8G"
    )

    // Combine all maps into one
     val allCodes = codesE + codesD + codesF + codesA + codesB + codesC + codesG
}
