/*
 * The accessories (door sensors, keypads ...) paired with a lock, in the layout the lock reports
 * them in and the app stores them in: per accessory its type byte and its 4-byte id, as hex.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.SensorInfo;

import java.util.ArrayList;

public final class PairSensorInfoCmd {
    private static final int RECORD_LENGTH = 10;

    private PairSensorInfoCmd() {
    }

    public static String serializeSensors(ArrayList<SensorInfo> sensors) {
        StringBuilder builder = new StringBuilder();
        if (sensors != null) {
            for (SensorInfo sensor : sensors) {
                builder.append(Cmd.hex1(sensor.getSensorType())).append(sensor.getSensorId());
            }
        }
        return builder.toString();
    }

    /** Adds to out every whole record of hex from offset on. */
    public static void parsingSensors(String hex, int offset, ArrayList<SensorInfo> out) {
        if (hex == null) {
            return;
        }
        for (int pos = offset; pos + RECORD_LENGTH <= hex.length(); pos += RECORD_LENGTH) {
            out.add(new SensorInfo(Cmd.intAt(hex, pos, 2), hex.substring(pos + 2, pos + 10)));
        }
    }
}
