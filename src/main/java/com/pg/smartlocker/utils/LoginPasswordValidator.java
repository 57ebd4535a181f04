/*
 * Rules of account passwords: 8 to 20 characters, with at least one letter and one digit, and
 * only letters, digits and common symbols (no spaces).
 */
package com.pg.smartlocker.utils;

import java.util.regex.Pattern;

public class LoginPasswordValidator {

    public static final int MIN_LENGTH = 8;
    public static final int MAX_LENGTH = 20;

    private static final Pattern ALLOWED = Pattern.compile("^[A-Za-z0-9!-/:-@\\[-`{-~]+$");

    public static boolean isValidLength(String password) {
        return password != null && password.length() >= MIN_LENGTH && password.length() <= MAX_LENGTH;
    }

    /** At least one letter and one digit. */
    public static boolean hasRequiredCharacters(String password) {
        return password != null && password.matches(".*[A-Za-z].*") && password.matches(".*[0-9].*");
    }

    public static boolean containsRequiredChars(String password) {
        return hasRequiredCharacters(password);
    }

    public static boolean meetsCharacterRule(String password) {
        return hasRequiredCharacters(password);
    }

    /** Only allowed characters, with a letter and a digit among them. */
    public static boolean hasValidFormat(String password) {
        return password != null && ALLOWED.matcher(password).matches() && hasRequiredCharacters(password);
    }

    public static boolean isValidFormat(String password) {
        return hasValidFormat(password);
    }

    public static boolean isValid(String password) {
        return isValidLength(password) && hasValidFormat(password);
    }

    public static boolean isValidPassword(String password) {
        return isValid(password);
    }
}
