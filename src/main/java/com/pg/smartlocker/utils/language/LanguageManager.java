/*
 * The language and country the app works in: the phone's locale (the app has no language
 * setting of its own), sent with requests as "en_US", "en" and "US".
 */
package com.pg.smartlocker.utils.language;

import android.content.Context;
import android.os.Build;

import com.pg.smartlocker.PGApp;

import java.util.Locale;

public class LanguageManager {

    @SuppressWarnings("deprecation")
    private static Locale locale(Context context) {
        if (context == null) {
            return Locale.getDefault();
        }
        android.content.res.Configuration config = context.getResources().getConfiguration();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
    }

    private static Locale locale() {
        return locale(PGApp.getContext());
    }

    /** Language code, e.g. "en". */
    public static String getLanguage() {
        return locale().getLanguage();
    }

    public static String getCurrentLanguage() {
        return getLanguage();
    }

    /** Country code, e.g. "US"; "" when the locale has none. */
    public static String getCountry(Context context) {
        return locale(context).getCountry();
    }

    /** "language_COUNTRY", e.g. "en_US". */
    public static String getLocale() {
        Locale locale = locale();
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + country;
    }

    public static String getCurrentLocale() {
        return getLocale();
    }

    public static boolean isChineseLanguage(Context context) {
        return Locale.CHINESE.getLanguage().equals(locale(context).getLanguage());
    }

    public static boolean isChinese(Context context) {
        return isChineseLanguage(context);
    }

    public static boolean isChinese() {
        return isChineseLanguage(PGApp.getContext());
    }

    /** Chinese written with simplified characters (mainland China and Singapore). */
    public static boolean isSimplifiedChinese() {
        Locale locale = locale();
        if (!Locale.CHINESE.getLanguage().equals(locale.getLanguage())) {
            return false;
        }
        String script = locale.getScript();
        if (!script.isEmpty()) {
            return "Hans".equals(script);
        }
        String country = locale.getCountry();
        return country.isEmpty() || "CN".equals(country) || "SG".equals(country);
    }
}
