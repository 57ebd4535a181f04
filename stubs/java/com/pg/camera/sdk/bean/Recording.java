/*
 * Stand-in for the maker's camera/doorbell device SDK (com.pg.camera.sdk), which is not available.
 * One recording of the device's event list, which is one device event (IoCtrl.SAvEvent2), so the
 * event list can merge it with the stored events; the stand-in has no device, so no list is ever
 * delivered.
 */
package com.pg.camera.sdk.bean;

import com.pg.camera.sdk.cmd.IoCtrl;

public class Recording extends IoCtrl.SAvEvent2 {
}
