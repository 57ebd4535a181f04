/*
 * Stand-in for the SoulPermission library (com.qw.soul.permission), which is not served here:
 * the names of the permissions one request asks for.
 */
package com.qw.soul.permission.bean;

public final class Permissions {

    private final String[] names;

    private Permissions(String[] names) {
        this.names = names;
    }

    public static Permissions build(String... names) {
        return new Permissions(names.clone());
    }

    public String[] getPermissionsString() {
        return names.clone();
    }
}
