/*
 * Stand-in for the SoulPermission library (com.qw.soul.permission), which is not served here:
 * the result of checking, and if needed requesting, one permission.
 */
package com.qw.soul.permission.callbcak;

import com.qw.soul.permission.bean.Permission;

public interface CheckRequestPermissionListener {

    void onPermissionOk(Permission permission);

    void onPermissionDenied(Permission permission);
}
