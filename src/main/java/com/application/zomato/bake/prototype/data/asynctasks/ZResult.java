/*
 * Pairs a request's data with its kind; the one-argument constructor marks it ZCOMPLETE, as every
 * ZRequest success does.
 */
package com.application.zomato.bake.prototype.data.asynctasks;

public class ZResult {

    private final ZAsyncType type;
    private final Object data;

    public ZResult(Object data) {
        this(ZAsyncType.ZCOMPLETE, data);
    }

    public ZResult(ZAsyncType type, Object data) {
        this.type = type;
        this.data = data;
    }

    public ZAsyncType getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
