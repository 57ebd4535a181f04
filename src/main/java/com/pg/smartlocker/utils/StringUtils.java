/*
 * String checks and display forms: emptiness, digits, e-mail, full names, display lengths in which
 * a wide (non-ASCII) character counts twice, masked passwords and names for screens and logs.
 */
package com.pg.smartlocker.utils;

import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");
    private static final Pattern DIGITS = Pattern.compile("^[0-9]+$");

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /** Empty, or the text "null" that a missing value turns into. */
    public static boolean isEmptyOrNull(String text) {
        return isEmpty(text) || "null".equalsIgnoreCase(text.trim());
    }

    public static boolean isNullOrEmpty(String text) {
        return isEmptyOrNull(text);
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    public static boolean isNumeric(CharSequence text) {
        return text != null && DIGITS.matcher(text).matches();
    }

    public static boolean isNumber(CharSequence text) {
        return isNumeric(text);
    }

    public static boolean isEmail(CharSequence text) {
        return text != null && EMAIL.matcher(text.toString().trim()).matches();
    }

    public static String getFullName(String firstName, String lastName) {
        String first = firstName == null ? "" : firstName.trim();
        String last = lastName == null ? "" : lastName.trim();
        if (first.isEmpty()) {
            return last;
        }
        return last.isEmpty() ? first : first + " " + last;
    }

    /** Display length: ASCII characters count 1, others 2. */
    public static int getCharLength(CharSequence text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }

    public static int getCharSequenceLength(CharSequence text) {
        return getCharLength(text);
    }

    public static int getStringLength(String text) {
        return getCharLength(text);
    }

    /** The longest start of text whose display length is at most max. */
    public static String limitLength(String text, int max) {
        if (text == null) {
            return null;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 0x80 ? 1 : 2;
            if (length > max) {
                return text.substring(0, i);
            }
        }
        return text;
    }

    /** Control characters, emoji and other symbols outside the basic plane are not allowed in names. */
    public static boolean containsIllegalChar(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isISOControl(c) || Character.isSurrogate(c)
                    || Character.getType(c) == Character.OTHER_SYMBOL) {
                return true;
            }
        }
        return false;
    }

    /** Groups of three, e.g. "123-456-78" from the start, "12-345-678" from the end. */
    public static String insertSeparator(String text, char separator, boolean fromStart) {
        if (isEmpty(text)) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        int n = text.length();
        for (int i = 0; i < n; i++) {
            int position = fromStart ? i : n - i;
            if (i > 0 && position % 3 == 0) {
                sb.append(separator);
            }
            sb.append(text.charAt(i));
        }
        return sb.toString();
    }

    /** A password as shown for reading out: groups of three separated by spaces. */
    public static String formatPassword(String password) {
        return insertSeparator(password, ' ', true);
    }

    public static String mask(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            sb.append('*');
        }
        return sb.toString();
    }

    /** The first character and stars, so logs hold no full names. */
    public static String maskName(String name) {
        if (isEmpty(name)) {
            return "";
        }
        return name.charAt(0) + "***";
    }

    public static String formatForLog(String name) {
        return maskName(name);
    }

    public static String formatLogText(String name) {
        return maskName(name);
    }
}
