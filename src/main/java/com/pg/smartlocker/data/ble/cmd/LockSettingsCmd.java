/*
 * Queries or sets the first group of lock settings, one byte built by
 * LockSettingBean.getOtherSettingsHex: 80 is a query, otherwise bit 3 auto-lock, 2 alarm mode,
 * 1 key tone, 0 wrong-code lockout. Request, command B9 (AES): that byte. Reply 0AB9: status, the
 * lock's settings byte in the same layout, read into getBean over the lock's stored settings
 * (alarm mode "3" when its bit is off, else the stored level; the auto-lock delay kept) and kept
 * as them (LockerConfig.saveLockSettingForLock, the alarm mode also on the lock's bean, which
 * the page saves over the stored row).
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.LockSettingBean;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.config.LockerConfig;

public class LockSettingsCmd extends Cmd {
    public static final String CMD = "B9";

    private LockSettingBean bean;

    public BleData getData(BluetoothBean bluetoothBean, String settingsHex) {
        return aesRequest(bluetoothBean, CMD, settingsHex);
    }

    @Override
    public boolean isCommandRight() {
        return isReplyOf(CMD);
    }

    @Override
    public void parseCmd(String cmdData) {
        String data = parseStatus();
        if (!sucess || data.length() < 2) {
            return;
        }
        String bits = LockSettings2Cmd.bits(intAt(data, 0, 2));
        LockSettingBean settings = mBluetoothBean != null
                ? LockerConfig.getLockSetting(mBluetoothBean.getUuid(), mBluetoothBean) : new LockSettingBean();
        settings.setAutoLockPhysicalSwitch(bits.substring(4, 5));
        settings.setAlarmModePhysicalSwitch(bits.substring(5, 6));
        settings.setAlarmModeSwitch(bits.substring(5, 6));
        settings.setKeyTone(bits.substring(6, 7));
        settings.setPinCrazy(bits.substring(7, 8));
        bean = settings;
        if (mBluetoothBean != null) {
            mBluetoothBean.setAlarmMode(settings.getAlarmMode());
            LockerConfig.saveLockSettingForLock(settings, mBluetoothBean);
        }
    }

    public LockSettingBean getBean() {
        return bean;
    }
}
