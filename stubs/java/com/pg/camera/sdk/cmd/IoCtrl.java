/*
 * Stand-in for the maker's camera/doorbell device SDK (com.pg.camera.sdk), which is not available.
 * IoCtrl holds the device's event record (SAvEvent2) as the app stores and shows it, and the time
 * comparison the event list uses to drop remote events that are already stored.
 */
package com.pg.camera.sdk.cmd;

import java.util.TimeZone;

public final class IoCtrl {

    private IoCtrl() {
    }

    /** One device event: when it happened (epoch ms), its kind and event code, and extra data. */
    public static class SAvEvent2 {
        public long time;
        public int type;
        public int eventCode;
        public String extra;
        /** Wall-clock time of the event in the lock's zone, set by the event list. */
        public long localTime;

        public int code() {
            return eventCode;
        }

        /** The event time as wall-clock milliseconds in the given zone. */
        public long toLocalTime(TimeZone zone) {
            return time + (zone == null ? 0 : zone.getOffset(time));
        }

        @Override
        public String toString() {
            return "SAvEvent2{time=" + time + ", type=" + type + ", code=" + eventCode + ", extra=" + extra + "}";
        }
    }

    public static final class STimeDay {

        private STimeDay() {
        }

        /** Event times are kept to the second by the device, so two times match within a second. */
        public static boolean isSameTime(long first, long second) {
            return first / 1000 == second / 1000;
        }
    }
}
