/*
 * Answers of the code keypads (and of the fingerprint check): a code was entered and matched, did
 * not match, a key was typed, or the user chose "forgot password".
 * Every answer has an empty default, so a screen implements only what it needs.
 */
package com.pg.smartlocker.password;

import android.content.Context;

public interface IPassCodeListener {

    /** The entered code matched (passwordLength digits), or the fingerprint was recognised (0). */
    default void onPasswordVerified(Context context, int passwordLength) {
    }

    /** A full-length code did not match; wrongPasswordTimes counts the misses of this keypad. */
    default void onPasswordMismatch(int wrongPasswordTimes) {
    }

    /** The code typed so far. */
    default void onPassCodeChanged(String pwd) {
    }

    default void onForgetPasswordVerify(Context context) {
    }

    /**
     * The screens count it as a failed entry, as onPasswordMismatch; the keypads here report each
     * miss through onPasswordMismatch alone, so that a miss is counted once.
     */
    default void onPasswordRetry(int passwordLength) {
    }
}
