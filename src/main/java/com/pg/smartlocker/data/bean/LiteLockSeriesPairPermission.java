/*
 * The "lite_lock_series_pair_permission" remote-config object, parsed by Gson in LockerConfig.
 * LockerConfig returns a fresh instance when the remote value is empty; no caller reads a member yet.
 */
package com.pg.smartlocker.data.bean;

public class LiteLockSeriesPairPermission {
}
