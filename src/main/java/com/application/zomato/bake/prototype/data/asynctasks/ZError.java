package com.application.zomato.bake.prototype.data.asynctasks;

import com.restwla.z29ad40aa.R;

/**
 * A failed request: NO_CONNECTION when the server could not be reached, else the HTTP status, or -1
 * for an answer the caller could not use.
 */
public class ZError {

    public static final int NO_CONNECTION = 0;

    private final int code;

    public ZError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getMessageRes() {
        return code == NO_CONNECTION ? R.string.emptycases_no_internet : R.string.error_generic;
    }
}
