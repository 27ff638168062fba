/*
 * Kind of a ZResult: a finished request, or a progress report partway through one.
 */
package com.application.zomato.bake.prototype.data.asynctasks;

public enum ZAsyncType {
    ZCOMPLETE,
    ZPROGRESS
}
