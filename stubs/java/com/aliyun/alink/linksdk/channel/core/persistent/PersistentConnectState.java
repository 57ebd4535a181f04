/*
 * Stand-in for the Aliyun alink SDK (com.aliyun.alink), which is not served here: the states of
 * its persistent connection.
 */
package com.aliyun.alink.linksdk.channel.core.persistent;

public enum PersistentConnectState {
    CONNECTING, CONNECTED, CONNECTFAIL, DISCONNECTED
}
