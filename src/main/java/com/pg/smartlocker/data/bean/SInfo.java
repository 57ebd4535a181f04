/*
 * The work-space member the account query returns: user number, name, and the department,
 * position and role.
 */
package com.pg.smartlocker.data.bean;

/**
 * Nothing in this class assigns these fields: it has no setters and only the implicit constructor.
 * Each getter therefore returns null until a reflection-based parser fills the field from data
 * whose keys match the field names.
 */
public class SInfo {

    private String depName;
    private String depId;
    private String pName;
    private String pId;
    private String roleName;
    private String userNo;
    private String firstName;
    private String lastName;
    private String email;
    private String phone;

    public String getUserNo() {
        return userNo;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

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
