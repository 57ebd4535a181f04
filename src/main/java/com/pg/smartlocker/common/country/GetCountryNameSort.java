/*
 * Index letters of the time zone list and searching it.
 */
package com.pg.smartlocker.common.country;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GetCountryNameSort {

    /** The first letter, upper-cased, or "#" when the text does not start with a letter A-Z. */
    public String getSortLetter(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        String letter = text.substring(0, 1).toUpperCase(Locale.US);
        return letter.matches("[A-Z]") ? letter : "#";
    }

    /** The entries whose name, GMT text or spelling contains the key, ignoring case. */
    public List<CountryModel> search(String key, List<CountryModel> countries) {
        List<CountryModel> result = new ArrayList<>();
        String needle = key == null ? "" : key.trim().toLowerCase(Locale.US);
        for (CountryModel country : countries) {
            if (contains(country.countryName, needle) || contains(country.countryNumber, needle)
                    || contains(country.countrySortKey, needle)) {
                result.add(country);
            }
        }
        return result;
    }

    private static boolean contains(String text, String needle) {
        return text != null && text.toLowerCase(Locale.US).contains(needle);
    }
}
