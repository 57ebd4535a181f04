/*
 * Stand-in for the maker's camera/doorbell device SDK (com.pg.camera.sdk), which is not available.
 * One recording of the device's event list; the stand-in has no device, so the list is never delivered.
 */
package com.pg.camera.sdk.bean;

public class Recording {
}
