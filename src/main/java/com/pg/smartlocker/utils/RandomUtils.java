/*
 * Random codes from a secure source.
 */
package com.pg.smartlocker.utils;

import java.security.SecureRandom;

public class RandomUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** count decimal digits. */
    public static String randomDigits(int count) {
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    public static String randomNumeric(int count) {
        return randomDigits(count);
    }

    public static String getRandomNumber(int count) {
        return randomDigits(count);
    }

    /** count decimal digits: its caller proposes a master code, which a lock takes as digits. */
    public static String randomString(int count) {
        return randomDigits(count);
    }
}
