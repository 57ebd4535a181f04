/*
 * What CmdManager tells a listener about a finished send besides the reply: the event number the
 * caller gave, the channel the reply came on and how long the exchange took.
 */
package com.pg.smartlocker.data.bean.cmd;

public class CmdArgs {
    private final int event;
    private final int channel;
    private final long durationMillis;

    public CmdArgs(int event, int channel, long durationMillis) {
        this.event = event;
        this.channel = channel;
        this.durationMillis = durationMillis;
    }

    public int getEvent() {
        return event;
    }

    public int getChannel() {
        return channel;
    }

    public long getDurationMillis() {
        return durationMillis;
    }
}
