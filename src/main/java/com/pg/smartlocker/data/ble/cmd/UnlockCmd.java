/*
 * Base of the commands that lock or unlock the door. Their reply, 0A + id, carries: status, a
 * state byte (bit 0 door open, bit 1 welcome mode on) and the id of the event the lock logged
 * (4 bytes, low first).
 */
package com.pg.smartlocker.data.ble.cmd;

public abstract class UnlockCmd extends Cmd {
    private boolean doorSensorStatus;
    private boolean welcomeMode;
    private long eventId;

    protected abstract String getCmdId();

    @Override
    public boolean isCommandRight() {
        return isReplyOf(getCmdId());
    }

    @Override
    public void parseCmd(String cmdData) {
        String data = parseStatus();
        if (!sucess || data.length() < 2) {
            return;
        }
        int state = intAt(data, 0, 2);
        doorSensorStatus = (state & 0x01) != 0;
        welcomeMode = (state & 0x02) != 0;
        if (data.length() >= 10) {
            eventId = littleAt(data, 2) | ((long) littleAt(data, 6) << 16);
        }
    }

    /** The lock's command byte: the MessageManage command string taken as hex. */
    protected static String commandHex(String command) {
        return hex1(Integer.parseInt(command, 16));
    }

    public boolean isDoorSensorStatus() {
        return doorSensorStatus;
    }

    public boolean isWelcomeMode() {
        return welcomeMode;
    }

    public long getEventId() {
        return eventId;
    }
}
