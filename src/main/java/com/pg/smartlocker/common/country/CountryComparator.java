/*
 * Orders entries by index letter, "#" last, then by name.
 */
package com.pg.smartlocker.common.country;

import java.util.Comparator;

/**
 * Sorts entries by index letter, with "#" after every letter, then by name ignoring case; a null
 * letter counts as "#" and a null name as an empty string.
 */
public class CountryComparator implements Comparator<CountryModel> {

    @Override
    public int compare(CountryModel a, CountryModel b) {
        String la = a.sortLetter == null ? "#" : a.sortLetter;
        String lb = b.sortLetter == null ? "#" : b.sortLetter;
        if (!la.equals(lb)) {
            if ("#".equals(la)) {
                return 1;
            }
            if ("#".equals(lb)) {
                return -1;
            }
            // For single upper-case letters, as getSortLetter gives them, this is alphabetical:
            // "B" comes before "K".
            return la.compareTo(lb);
        }
        String na = a.countryName == null ? "" : a.countryName;
        String nb = b.countryName == null ? "" : b.countryName;
        // Entries with the same letter fall back to the name, so "canada" sorts before "Chile".
        return na.compareToIgnoreCase(nb);
    }
}
