/*
 * The shortest access code a lock accepts: 4 digits on locks set to short passwords, else 6.
 * Codes are at most 8 digits long (the callers check that bound).
 */
package com.pg.smartlocker.password;

import com.pg.smartlocker.data.bean.BluetoothBean;

public class PwdManager {

    public static final int SHORT_PASSWORD_LENGTH = 4;
    public static final int DEFAULT_PASSWORD_LENGTH = 6;

    public static int getMinPwdLength(BluetoothBean bean) {
        return bean != null && bean.isShotPassword() ? SHORT_PASSWORD_LENGTH : DEFAULT_PASSWORD_LENGTH;
    }

    public static int getMinPasswordLength(BluetoothBean bean) {
        return getMinPwdLength(bean);
    }

    public static int getMinLength(BluetoothBean bean) {
        return getMinPwdLength(bean);
    }

    public static int getRequiredPwdLength(BluetoothBean bean) {
        return getMinPwdLength(bean);
    }

    /** The length from which a code is judged for the low-security warning. */
    public static int getSecurityLevel(BluetoothBean bean) {
        return getMinPwdLength(bean);
    }
}
