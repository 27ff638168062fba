package com.application.zomato.bake.prototype.activities;

public class BaseDataLoader {

    /** Told once GlobalData holds the restaurant; read it with GlobalData.getRestaurant(). */
    public interface OnRestaurantDataLoadedListener {
        void onRestaurantDataLoaded();
    }
}
