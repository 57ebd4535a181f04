/*
 * Builds a Settings168Cmd set request for a host lock that has an AES key, and checks the
 * decrypted body. It then feeds an encrypted reply and reads each item's on/off state from one
 * flags byte, with item 2 in bit 1 and item 1 in bit 0.
 */
package com.pg.smartlocker.data.ble.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.bean.BluetoothBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The lock's on/off settings command (168) as the child-key and electronic-lock screens use it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PGApp.class)
public class Settings168CmdTest {
    private static final String KEY = "00112233445566778899AABBCCDDEEFF";

    @Test
    public void setRequestCarriesItemAndStateAndReplyFlagsTellEachItem() {
        BluetoothBean lock = new BluetoothBean();
        lock.setUuid("0A1B2C3D4E5F");
        lock.setHost(true);
        lock.setAesKey(KEY);
        Settings168Cmd cmd = new Settings168Cmd();

        byte[] frame = cmd.getSetData(lock, Settings168Cmd.ITEM_ELECTRONIC_LOCK, true).getData();
        assertEquals(0xA8, frame[7] & 0xFF);
        // The AES payload runs from byte 8 to just before the last byte. The checksum byte is cut
        // off before decrypting.
        String plain = Cmd.aesDecrypt(KEY, Cmd.toHex(Arrays.copyOfRange(frame, 8, frame.length - 1)));
        // command, master code length 0, action 1 (set), item 2, state 1 (on)
        assertTrue(plain, plain.startsWith("A800" + "01" + "02" + "01"));

        // status 00, flags: bit 1 (item 2) on, bit 0 (item 1) off
        String reply = Cmd.aesEncrypt(KEY, "0002" + "0000000000000000000000000000");
        // Flags 02 is binary 10, so bit 1 is set and bit 0 is clear: the electronic lock is on and
        // the child key is off. The trailing zeros fill out the 16-byte block.
        cmd.receCmd(Cmd.buildFrame(Cmd.DIRECTION_REPLY, 1, 0, 0xA8, Cmd.fromHex(reply)));
        assertTrue(cmd.isSucess());
        assertTrue(cmd.isOn(Settings168Cmd.ITEM_ELECTRONIC_LOCK));
        assertFalse(cmd.isOn(Settings168Cmd.ITEM_CHILD_KEY));
    }
}
