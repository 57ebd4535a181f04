/*
 * EventBus notice asking screens to reload. type 0 is a plain refresh of the lock settings; the
 * other types (2: lazy page shown, 3: user credentials edited, 4: admins changed) are read by
 * the screens they concern.
 */
package com.pg.smartlocker.data.event;

public class RefreshEvent {

    public static final int TYPE_REFRESH = 0;

    private final int type;

    public RefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isRefresh() {
        return type == TYPE_REFRESH;
    }
}
