/*
 * One entry of the "special_ota_models" remote-config list, parsed by Gson in
 * LockerConfig.getSpecialOtaModels; no caller reads a member yet.
 */
package com.pg.smartlocker.data.bean;

public class SpecialOtaBean {
}
