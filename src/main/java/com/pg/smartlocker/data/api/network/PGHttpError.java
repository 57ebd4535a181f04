/*
 * Failure of a PGHttpCallBack call: the HTTP status (-1 when the server could not be reached or
 * the answer could not be read) and a message.
 */
package com.pg.smartlocker.data.api.network;

public class PGHttpError extends Exception {
    private final int code;

    public PGHttpError(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public static PGHttpError from(Throwable e) {
        if (e instanceof PGHttpError) {
            return (PGHttpError) e;
        }
        if (e instanceof retrofit2.HttpException) {
            retrofit2.HttpException http = (retrofit2.HttpException) e;
            return new PGHttpError(http.code(), http.message(), e);
        }
        return new PGHttpError(-1, e == null ? null : e.getMessage(), e);
    }

    public int getCode() {
        return code;
    }
}
