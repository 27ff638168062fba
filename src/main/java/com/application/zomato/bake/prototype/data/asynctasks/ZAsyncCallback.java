package com.application.zomato.bake.prototype.data.asynctasks;

/**
 * Receives the outcome of a request, on the main thread.
 */
public interface ZAsyncCallback {

    void onSuccess(ZResult result);

    void onError(ZError error);
}
