/*
 * The sensor list layout that the sensor queries (QuerySensorCmd, NewSensorWithoutDateCmd,
 * QueryMultiSensorCmd) read from their replies: a count byte, then per sensor its type byte, its
 * user number (2 bytes, low first), its 4-byte id (high first; kept as decimal text, the form
 * DeleteSensorCmd sends) and its name (length byte, UTF-8).
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.SensorBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class SensorRecords {
    private SensorRecords() {
    }

    /** The sensors in data from pos (the count byte); stops at a cut-off record. */
    static List<SensorBean> parse(String data, int pos) {
        List<SensorBean> list = new ArrayList<>();
        int count = Cmd.intAt(data, pos, 2);
        pos += 2;
        for (int i = 0; i < count && data.length() >= pos + 16; i++) {
            SensorBean bean = new SensorBean();
            bean.setSensorType(Cmd.intAt(data, pos, 2));
            bean.setUserNo(String.valueOf(Cmd.littleAt(data, pos + 2)));
            bean.setSensorId(String.valueOf(Long.parseLong(data.substring(pos + 6, pos + 14), 16)));
            int nameLength = Cmd.intAt(data, pos + 14, 2);
            pos += 16;
            if (data.length() < pos + nameLength * 2) {
                break;
            }
            bean.setSensorName(new String(Cmd.fromHex(data.substring(pos, pos + nameLength * 2)), StandardCharsets.UTF_8));
            pos += nameLength * 2;
            list.add(bean);
        }
        return list;
    }
}
