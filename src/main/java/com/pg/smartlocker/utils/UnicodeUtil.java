/*
 * The first character of a name, for the letter index of lists.
 */
package com.pg.smartlocker.utils;

public class UnicodeUtil {

    /** The first character (a whole code point), upper-cased; "" for an empty name. */
    public static String getFirstChar(String text) {
        if (text == null || text.trim().isEmpty()) {
            return "";
        }
        String trimmed = text.trim();
        return new String(Character.toChars(trimmed.codePointAt(0))).toUpperCase();
    }
}
