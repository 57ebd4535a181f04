/*
 * Stand-in for the maker's push module (com.pingenie.push), which is not available: the data of
 * an invitation push (lock device id, share token, lock name, message id, sender).
 */
package com.pingenie.push.bean;

import java.io.Serializable;

public class PayLoadInfo implements Serializable {

    private String dv;
    private String token;
    private String lockName;
    private String msgId;
    private String from;

    public String getDv() {
        return dv;
    }

    public String getToken() {
        return token;
    }

    public String getLockName() {
        return lockName;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }
}
