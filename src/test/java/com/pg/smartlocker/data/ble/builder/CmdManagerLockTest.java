/*
 * Sends frames built by the app's Cmd classes through CmdManager to a paired, in-range
 * StandInLock, then has the same command object parse the reply. Each test gets a frame from
 * getData and hands it to send, which waits on the main looper for the reply. The test then checks
 * the parsed fields and the lock's own state, such as its stored codes or whether it is open.
 */
package com.pg.smartlocker.data.ble.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.cmd.Cmd;
import com.pg.smartlocker.data.ble.cmd.HostUnlockCmd;
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd;
import com.pg.smartlocker.data.ble.cmd.SetGuestPwdCmd;
import com.pg.smartlocker.data.ble.cmd.SetLockTypeCmd;
import com.pg.smartlocker.data.config.MessageManage;
import com.pg.standin.lock.StandInLock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Frames the app's command classes build, sent by CmdManager over BLE (BleManager) to the
 * stand-in lock, and the lock's replies read back by the same classes.
 */
@RunWith(RobolectricTestRunner.class)
public class CmdManagerLockTest {
    private StandInLock lock;
    private BluetoothBean bean;

    /**
     * Runs before each test. The lock is paired with master code 24681357 and passcode 1357, and
     * the bean gets the same MAC, device id and master code, so requests are framed with the codes
     * the lock holds.
     */
    @Before
    public void pairedLockInRange() {
        // A request an earlier test left running would hold the queue: its timeout went with that
        // test's looper.
        BLERequest.getInstance().clear();
        lock = new StandInLock("C0:FF:EE:00:00:01", "PGD728-0001", "12345678", 10)
                .paired("24681357", "1357").inRange();
        bean = new BluetoothBean();
        bean.setMac(lock.getMac());
        bean.setUuid(lock.getDeviceId());
        bean.setMasterCode("24681357");
        bean.setHost(true);
        bean.setLockType("1");
    }

    /**
     * Sends the frame for the bean and idles the main looper once, so the reply has to arrive
     * within that idle. The one-slot array lets the anonymous listener hand the frame out. An
     * onFailure callback throws, a missing reply fails the assert, and otherwise receCmd parses
     * the frame into cmd.
     */
    private <T extends Cmd> T send(T cmd, BleData data) {
        byte[][] reply = new byte[1][];
        CmdManager.getInstance().sendCmd(bean, data, 0, true, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] frame, int from, CmdArgs args) {
                reply[0] = frame;
            }

            @Override
            public void onFailure(CmdException exception, int from) {
                throw new AssertionError("no reply: " + exception.getErrorCode());
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the lock did not answer", reply[0]);
        cmd.receCmd(reply[0]);
        return cmd;
    }

    @Test
    public void sameCodeSentTwiceIsRefused() {
        SetGuestPwdCmd first = new SetGuestPwdCmd();
        send(first, first.getData(bean, "802613", "5", "2501010900", "2512312300", "Ann"));
        assertTrue(first.isSucess());
        assertEquals("802613", first.getSixPwd());
        assertEquals("5", first.getPwdId());

        // The second request repeats the digits 802613 under id 6. The lock refuses it with
        // ERROR_DUPLICATE and keeps only the first, so its code list stays at one entry.
        SetGuestPwdCmd second = new SetGuestPwdCmd();
        send(second, second.getData(bean, "802613", "6", "2501010900", "2512312300", "Bob"));
        assertFalse(second.isSucess());
        assertEquals(StandInLock.ERROR_DUPLICATE, second.getErrorCode());
        assertEquals(1, lock.getCodes().size());
    }

    /** Firmware with AES status: the status goes as 1E and its new layout is read. */
    @Test
    public void aesStatusReadsTheLockState() {
        // Lock and bean both report 1.09.60. The 30 set here through SetLockTypeCmd is the value
        // getAutoUnLockTime reads back from the 0A1E status reply.
        lock.firmware("1.09.60").setOpen(true);
        bean.setVersion("1.09.60");
        SetLockTypeCmd delay = new SetLockTypeCmd();
        send(delay, delay.getData(bean, 2, 30));
        assertTrue(delay.isSucess());

        QueryLockStatusCmd status = new QueryLockStatusCmd();
        send(status, status.getData(bean));
        assertTrue(status.isSucess());
        assertEquals("0A1E", status.cmdType);
        assertTrue(status.isOpen());
        assertEquals(30, status.getAutoUnLockTime());
        assertEquals("1.09.60", status.getVersionName());
    }

    @Test
    public void wrongMasterCodeIsReadAsWrongPassword() {
        // The bean's master code no longer matches the 24681357 the lock was paired with. The
        // unlock is therefore read as a wrong password, and the lock stays shut.
        bean.setMasterCode("11112222");
        HostUnlockCmd unlock = new HostUnlockCmd();
        send(unlock, unlock.getData("1357", MessageManage.CMD_UNLOCK, bean));
        assertFalse(unlock.isSucess());
        assertTrue(unlock.isWrongPassword());
        assertFalse(lock.isOpen());
    }
}
