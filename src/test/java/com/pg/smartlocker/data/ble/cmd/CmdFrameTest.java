/*
 * Exercises Cmd's static frame helpers and several command classes without any lock or Bluetooth
 * link. Request bytes are checked directly. Replies are built with Cmd.buildFrame, with payloads
 * AES-encrypted under KEY where the command expects it, and fed to receCmd. The tests cover
 * header, length and checksum layout, payload parsing, refusal of damaged, mismatched or error
 * frames, and the plain body sent to a lock without AES.
 */
package com.pg.smartlocker.data.ble.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.cmd.AccessUser115CmdRes;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.source.model.WiFi;
import com.pg.smartlocker.utils.DataUtils;
import com.pg.smartlocker.utils.HexUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The lock frame rules the commands build and parse (header, length, checksum, AES payload). */
@RunWith(RobolectricTestRunner.class)
@Config(application = PGApp.class)
public class CmdFrameTest {
    private static final String KEY = "00112233445566778899AABBCCDDEEFF";

    /**
     * Every reply frame in these tests is built here, so all of them share the same two fixed
     * header arguments and differ only in direction, command id and payload.
     */
    private static byte[] reply(int direction, int cmdId, String payloadHex) {
        return Cmd.buildFrame((byte) direction, 1, 0, cmdId, Cmd.fromHex(payloadHex));
    }

    @Test
    public void statusQueryFrameCarriesHeaderCommandAndChecksum() {
        BleData data = new QueryLockStatusCmd().getData("112233445566", 1, "");
        byte[] frame = data.getData();

        assertEquals(0x5A, frame[0] & 0xFF);
        assertEquals(0xA5, frame[1] & 0xFF);
        // Bytes 2 and 3 hold the whole frame's length, high byte first. A 20-byte frame, for
        // example, carries 00 14.
        assertEquals(frame.length, ((frame[2] & 0xFF) << 8) | (frame[3] & 0xFF));
        assertEquals(1, frame[4]);
        assertEquals(Cmd.DIRECTION_REQUEST, frame[6]);
        assertEquals(0x09, frame[7]);
        assertEquals("09", data.getCmdType());
        assertEquals(Cmd.checksum(frame, frame.length - 1), frame[frame.length - 1]);
        assertTrue(Cmd.isValidFrame(frame));
    }

    @Test
    public void addUserReplyIsDecryptedAndRead() {
        // status 00, mode 01, type 02, pwdId 0005, userId 0007, adminId 0001, start, end,
        // password length 04, digits 01 02 03 04
        String plain = "00" + "01" + "02" + "0005" + "0007" + "0001" + "1801010800" + "1812312000"
                + "04" + "01020304";
        // Pads the hex text with zeros to a whole 16-byte AES block of 32 hex digits. Here the
        // text is 48 digits, so (32 - 48 % 32) % 32 = 16 zeros make 64. The outer % 32 adds none
        // when the length is already a multiple.
        plain += "000000000000000000000000".substring(0, (32 - plain.length() % 32) % 32);
        AccessUser115Cmd cmd = new AccessUser115Cmd();
        cmd.key = KEY;

        cmd.receCmd(reply(Cmd.DIRECTION_REPLY, 0x73, Cmd.aesEncrypt(KEY, plain)));

        assertTrue(cmd.isSucess());
        AccessUser115CmdRes res = cmd.getAccessUser115CmdRes();
        assertEquals(2, res.getType());
        assertEquals("1801010800", res.getStartDate());
        // The length byte 04 selects four digit bytes, 01 02 03 04, which come back as the string
        // "1234".
        assertEquals("1234", res.getPassword());
    }

    @Test
    public void damagedOrForeignOrRefusedRepliesFail() {
        byte[] frame = reply(Cmd.DIRECTION_REPLY, 0x37, "00");
        // Bumping the last byte breaks the checksum, so receCmd reports ERROR_FRAME.
        frame[frame.length - 1]++;
        DeleteLightCmd light = new DeleteLightCmd();
        light.receCmd(frame);
        assertFalse(light.isSucess());
        assertEquals(Cmd.ERROR_FRAME, light.getErrorCode());

        // This frame is well formed but carries command 0x73 instead of the 0x37 used above, and
        // it is refused with ERROR_TYPE.
        light.receCmd(reply(Cmd.DIRECTION_REPLY, 0x73, "00"));
        assertFalse(light.isSucess());
        assertEquals(Cmd.ERROR_TYPE, light.getErrorCode());

        QueryLockStatusCmd status = new QueryLockStatusCmd();
        // An error-direction reply with payload F3 is read as a master code error, and the same
        // reply also counts as a wrong password.
        status.receCmd(reply(Cmd.DIRECTION_ERROR, 0x09, "F3"));
        assertFalse(status.isSucess());
        assertTrue(status.isMasterCodeError());
        assertTrue(status.isWrongPassword());
    }

    @Test
    public void lockStateReplyKeepsAllNineValues() {
        // updateToServer, rePushTime, video, push1, push2, push3, value1-3, after status 00
        String values = "01" + "0a" + "09" + "83" + "07" + "05" + "ff" + "ff" + "ff";
        SetLockStateCmd cmd = new SetLockStateCmd();

        cmd.receCmd(reply(Cmd.DIRECTION_REPLY, 0xCB, "00" + values));

        assertTrue(cmd.isSucess());
        assertEquals(values, cmd.getLockState().toCmdData());
    }

    @Test
    public void deleteByUserNumberOnALockWithoutAesSendsItsTypeCode() {
        BluetoothBean lock = new BluetoothBean();
        lock.setUuid("0A1B2C3D4E5F");
        lock.setHost(true);
        lock.setMasterCode("12345678");
        String masterCode = lock.getHostEncryptMc();

        byte[] frame = new DeleteWithUserNoCmd().getDeleteAllData(lock, 5).getData();
        // The body between the eight header bytes and the final checksum byte is passed through
        // HexUtils.encryptBytes with the key derived from the host-encrypted master code. This
        // turns it into the plain command bytes compared below.
        byte[] plain = HexUtils.encryptBytes(Arrays.copyOfRange(frame, 8, frame.length - 1),
                DataUtils.getKeyBytes(masterCode));

        // command, master code length 8, master code, type 4 (everything), index 0, user 5
        assertEquals("4D" + "08" + masterCode + "04" + "00" + "05", Cmd.toHex(plain));
    }

    @Test
    public void wifiListReplyKeepsANetworkOnChannelTen() {
        // status 00, 2 found, 2 told; channel 0A level C8 "N1", separator 0A, channel 06 level CE "N2"
        String plain = "00" + "02" + "02" + "0A" + "C8" + "4E31" + "0A" + "06" + "CE" + "4E32";
        // The text is 24 digits long, so (32 - 24) % 32 = 8 zeros fill the block.
        plain += "00000000000000000000000000000000".substring(0, (32 - plain.length() % 32) % 32);
        ScanWiFiList174Cmd cmd = new ScanWiFiList174Cmd();
        cmd.key = KEY;

        cmd.receCmd(reply(Cmd.DIRECTION_REPLY, 0xAE, Cmd.aesEncrypt(KEY, plain)));

        assertTrue(cmd.isSucess());
        List<WiFi> found = cmd.getWifiInfoList();
        assertEquals(2, found.size());
        // Channel 0A has the same value as the separator byte 0A between networks. The first
        // network survives only if its channel byte is not taken as a separator.
        assertEquals(10, found.get(0).getChannel());
        // The level byte C8 is 200 unsigned, and read as a signed byte it is 200 - 256 = -56.
        assertEquals(-56, found.get(0).getRssi());
        assertEquals("N1", found.get(0).getSsid());
        assertEquals(6, found.get(1).getChannel());
    }
}
