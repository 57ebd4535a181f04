/*
 * Stand-in for the SoulPermission library (com.qw.soul.permission), which is not served here:
 * the result of checking, and if needed requesting, several permissions.
 */
package com.qw.soul.permission.callbcak;

import com.qw.soul.permission.bean.Permission;

public interface CheckRequestPermissionsListener {

    void onAllPermissionOk(Permission[] allPermissions);

    void onPermissionDenied(Permission[] refusedPermissions);
}
