/*
 * The spelling a name sorts by: its letters without accents (zone ids are already plain).
 */
package com.pg.smartlocker.utils;

import java.text.Normalizer;

public class CharacterParserUtil {

    public String getSpelling(String text) {
        if (text == null) {
            return "";
        }
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
