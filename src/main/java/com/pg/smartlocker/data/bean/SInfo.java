/*
 * The department, position and role of a work-space member as the account query returns them.
 */
package com.pg.smartlocker.data.bean;

public class SInfo {

    private String depName;
    private String depId;
    private String pName;
    private String pId;
    private String roleName;

    public String getDepName() {
        return depName;
    }

    public String getDepId() {
        return depId;
    }

    public String getPName() {
        return pName;
    }

    public String getPId() {
        return pId;
    }

    public String getRoleName() {
        return roleName;
    }
}
