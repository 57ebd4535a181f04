/*
 * Queries or sets the second group of lock settings, one byte built by
 * LockSetting2Bean.getOtherSettingsHex: bit 7 set (80) is a query, otherwise bits 5 copy-
 * fingerprint audio, 4-3 auto type, 2 sensor, 1 Bluetooth voice, 0 slide. Request, command B8
 * (AES): that byte. Reply 0AB8: status, the lock's settings byte in the same layout, read into
 * getBean and kept as the lock's stored settings (LockerConfig.saveLockSetting2).
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.LockSetting2Bean;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.config.LockerConfig;

public class LockSettings2Cmd extends Cmd {
    public static final String CMD = "B8";

    private LockSetting2Bean bean;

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
        String bits = bits(intAt(data, 0, 2));
        LockSetting2Bean settings = new LockSetting2Bean();
        settings.setCopyFingerprintAudio(bits.substring(2, 3));
        settings.setAutoType(bits.substring(3, 5));
        settings.setSensor(bits.substring(5, 6));
        settings.setBluetoothVoice(bits.substring(6, 7));
        settings.setSlide(bits.substring(7, 8));
        bean = settings;
        if (mBluetoothBean != null) {
            LockerConfig.saveLockSetting2(settings, mBluetoothBean.getUuid());
        }
    }

    /** The byte as 8 binary digits, bit 7 first. */
    static String bits(int value) {
        String s = Integer.toBinaryString(value & 0xFF);
        return "00000000".substring(s.length()) + s;
    }

    public LockSetting2Bean getBean() {
        return bean;
    }
}
