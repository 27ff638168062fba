package com.application.zomato.bake.prototype.activities;

import com.application.zomato.bake.prototype.data.asynctasks.ZError;

public class LoadRestaurantDataHelper {

    /** Told whether GlobalData could get the restaurant. */
    public interface LoadRestaurantDataListener {
        void OnDataLoadSuccess();

        void OnDataLoadFailure(ZError error);
    }
}
