/*
 * Fixed protocol strings shared by the lock commands and the screens that send them: the operation
 * byte of lock/unlock requests (as two hex characters) and the status bytes a lock reply carries
 * for success.
 */
package com.pg.smartlocker.data.config;

public class MessageManage {

    /** Operation byte of a guest lock/unlock request. */
    public static final String LOCK = "02";
    public static final String UNLOCK = "01";

    /** Operation byte of a host lock/unlock request. */
    public static final String CMD_LOCK = "02";
    public static final String CMD_UNLOCK = "01";

    /** Operation byte of the help screen's test lock/unlock. */
    public static final String TYPE_LOCK = LOCK;
    public static final String TYPE_UNLOCK = UNLOCK;

    /** Status byte of a successful reply, as the different commands name it. */
    public static final String SUCCESS = "00";
    public static final String STATUS_SUCCESS = SUCCESS;
    public static final String SUCCESS_CODE = SUCCESS;
    public static final String RESULT_SUCCESS = SUCCESS;

    /** PROG key status of a lock that has not reported one yet. */
    public static final String DEFAULT_PROG_KEY_STATUS = "00";
}
