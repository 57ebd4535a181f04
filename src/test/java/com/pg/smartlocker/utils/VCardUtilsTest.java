package com.pg.smartlocker.utils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A lock card's vCard, as scanned, ends with a newline. */
public class VCardUtilsTest {

    @Test
    public void recognisesAVCardEndingInANewline() {
        String card = "BEGIN:VCARD\nVERSION:3.0\nADR:;;Lock Serial - ABC1234567;Activation Code - 12345678\nEND:VCARD\n";
        assertTrue(VCardUtils.INSTANCE.isVCard(card));
    }
}
