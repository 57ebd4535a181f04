package com.pg.smartlocker.data.bean;

/**
 * Reply of rfds/update and authSpace/updateRfds (PGNetManager.updateDoorSensor): a hub reply, so its
 * error codes read as HubBaseResponseBean's.
 */
public class UpdateDoorSensorResponse extends HubBaseResponseBean {
}
