/*
 * Converts the device's time zone offset into several forms: fractional hours, a "+HH:MM" string,
 * and one byte that packs a sign bit with a count of half hours, along with the decoder for that
 * byte. It also turns offset strings into TimeZone objects, falling back to the device default
 * when the input is null.
 */
package com.pg.smartlocker.utils;

import com.pg.smartlocker.data.bean.BluetoothBean;

import java.util.Locale;
import java.util.TimeZone;

public class TimeZoneUtil {

    public static final TimeZoneUtil INSTANCE = new TimeZoneUtil();

    public static TimeZoneUtil getInstance() {
        return INSTANCE;
    }

    // 获取当前设备的时区偏移量（小时），分钟部分以小数表示
    public static float getCurrentOffsetHours() {
        long currentTime = System.currentTimeMillis();
        // 将当前时间向下取整到分钟
        long minuteAlignedTime = (currentTime / (60 * 1000)) * 60 * 1000;

        TimeZone timeZone = TimeZone.getDefault();
        int offsetMillis = timeZone.getOffset(minuteAlignedTime);
        // Divides by one hour in milliseconds, so an offset of +5:30 (19800000 ms) gives 5.5.
        return offsetMillis / (3600_000.0f);
    }

    /**
     * Pads the hours to two digits and always adds minutes, e.g. -5:30 gives "-05:30" and +8 gives
     * "+08:00".
     */
    public static String getGmtOffsetString() {
        TimeZone timeZone = TimeZone.getDefault();
        StringBuilder gmtString = new StringBuilder();

        int offsetMillis = timeZone.getOffset(System.currentTimeMillis());
        if (offsetMillis < 0) {
            gmtString.append('-');
        } else {
            gmtString.append('+');
        }
        offsetMillis = Math.abs(offsetMillis);
        long hours = offsetMillis / (3600 * 1000);
        if (hours < 10) {
            gmtString.append("0");
        }
        gmtString.append(hours);

        long minutes = (offsetMillis / (60 * 1000)) % 60;
        if (minutes != 0) {
            gmtString.append(':');
            if (minutes < 10) {
                gmtString.append('0');
            }
            gmtString.append(minutes);
        } else {
            gmtString.append(":00");
        }
        return gmtString.toString();
    }

    // gmtOffset 形如 +8:00 或 -5:30，按半小时精度编码，分钟部分可省略
    public String encodeTimeZoneHex(String gmtOffset) {
        int byteValue = encodeTimeZoneByte(gmtOffset);
        return String.format("%02X", byteValue);
    }

    /**
     * Rounds the offset to half hours and keeps 7 bits of that count; the top bit is set for zero
     * or positive offsets. For example, "+5:30" gives 11, which becomes 0x8B ("8B" from
     * encodeTimeZoneHex), and "-8:00" gives 0x10.
     */
    public int encodeTimeZoneByte(String gmtOffset) {
        float offsetHours = parseGmtOffset(gmtOffset);
        boolean isPositive = offsetHours >= 0;
        int minutes = Math.round(Math.abs(offsetHours) * 2) & 0x7F;
        if (isPositive) {
            minutes |= 0x80;
        }
        return minutes;
    }

    /** The phone's current offset in hours, e.g. 5.5. */
    public static float getCurrentTimeZone() {
        return getCurrentOffsetHours();
    }

    public TimeZone getTimeZone(BluetoothBean bean) {
        return getTimeZoneFromBean(bean);
    }

    public TimeZone getLockTimeZone(BluetoothBean bean) {
        return getTimeZoneFromBean(bean);
    }

    public TimeZone getTimeZone(String gmtOffset) {
        return getTimeZoneFromString(gmtOffset);
    }

    public String convertTimeZoneToHexString(String gmtOffset) {
        return encodeTimeZoneHex(gmtOffset);
    }

    public TimeZone getTimeZoneFromBean(BluetoothBean bean) {
        if (bean != null) {
            // TimeZone.getTimeZone returns GMT when it cannot parse the ID.
            return TimeZone.getTimeZone("GMT" + bean.getTimeZone());
        } else {
            return TimeZone.getDefault();
        }
    }

    public TimeZone getTimeZoneFromString(String gmtOffset) {
        if (gmtOffset != null) {
            return TimeZone.getTimeZone("GMT" + gmtOffset);
        } else {
            return TimeZone.getDefault();
        }
    }

    /**
     * Inverse of encodeTimeZoneByte: 0x8B gives "+5:30". A clear top bit means negative, so 0x00
     * decodes as "-0:00".
     */
    public String decodeTimeZoneByte(int timeZoneByte) {
        boolean isPositive = (timeZoneByte & 0x80) != 0;
        int offsetValue = timeZoneByte & 0x7F;

        int hours = offsetValue / 2;
        int minutes = (offsetValue % 2) * 30;

        String sign = isPositive ? "+" : "-";
        return String.format(Locale.getDefault(), "%s%d:%02d", sign, hours, minutes);
    }

    // 辅助函数：解析 GMT 偏移字符串到小时数（包含分钟）
    public final float parseGmtOffset(String gmtOffset) {
        if (gmtOffset == null || gmtOffset.isEmpty()) {
            return 0;
        }
        String normalized = gmtOffset.trim();
        if (normalized.startsWith("GMT")) {
            normalized = normalized.substring(3);
        }
        boolean isNegative = normalized.startsWith("-");
        String timePart = normalized.substring(1);
        String[] parts = timePart.split(":");
        float hours = Float.parseFloat(parts[0]);
        float minutes = parts.length > 1 ? Float.parseFloat(parts[1]) : 0;
        float offset = hours + (minutes / 60);
        return isNegative ? -offset : offset;
    }
}
