/*
 * Stand-in for the maker's camera/doorbell device SDK (com.pg.camera.sdk), which is not available.
 * The connected host device handed to ConnectListener.onConnected; the stand-in never connects, so it never makes one.
 */
package com.pg.camera.sdk.bean;

public class HostDevBean {
}
