/*
 * Queries or sets the energy-saving / welcome mode schedule. Request, command B4 (AES): mode byte
 * (0 query, 1 set), then for a set EnergySavingWelcomeModeConfigurator.toHexString. Reply 0AB4:
 * status, segment count, the segments (5 bytes each), sync flags byte, toggle states byte and,
 * when present, the PG-button flag; read into getConfigurator.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.cmd.bean.EnergySavingWelcomeModeConfigurator;
import com.pg.smartlocker.data.ble.cmd.bean.TimeSegment;

import java.util.ArrayList;
import java.util.List;

public class EnergySavingWelcomeModeCmd extends Cmd {
    public static final String CMD = "B4";

    private EnergySavingWelcomeModeConfigurator configurator = EnergySavingWelcomeModeConfigurator.Companion.empty();

    public BleData getQueryData(BluetoothBean bean) {
        return aesRequest(bean, CMD, hex1(0));
    }

    public BleData getSetData(BluetoothBean bean, EnergySavingWelcomeModeConfigurator configurator) {
        return aesRequest(bean, CMD, hex1(1), configurator.toHexString(bean));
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
        int count = intAt(data, 0, 2);
        int pos = 2;
        List<TimeSegment> segments = new ArrayList<>();
        for (int i = 0; i < count && data.length() >= pos + 10; i++, pos += 10) {
            segments.add(TimeSegment.fromHex(data, pos));
        }
        if (data.length() < pos + 4) {
            return;
        }
        int syncFlag = intAt(data, pos, 2);
        int toggle = intAt(data, pos + 2, 2);
        int pgFlag = data.length() >= pos + 6 ? intAt(data, pos + 4, 2) : 1;
        configurator = new EnergySavingWelcomeModeConfigurator(segments, syncFlag, toggle, pgFlag);
    }

    public EnergySavingWelcomeModeConfigurator getConfigurator() {
        return configurator;
    }
}
