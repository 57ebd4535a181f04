/*
 * Stand-in for the Aliyun alink SDK (com.aliyun.alink), which is not served here. The SDK's
 * persistent cloud connection is not rebuilt: nothing opens it, so it reports DISCONNECTED.
 */
package com.aliyun.alink.linksdk.channel.core.persistent;

public final class PersistentNet {

    private static final PersistentNet INSTANCE = new PersistentNet();

    private PersistentNet() {
    }

    public static PersistentNet getInstance() {
        return INSTANCE;
    }

    public PersistentConnectState getConnectState() {
        return PersistentConnectState.DISCONNECTED;
    }
}
