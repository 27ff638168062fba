package com.application.zomato.bake.prototype.data.common;

import com.zomato.zdatakit.restaurantModals.Restaurant;

/** Handed the restaurant once GlobalData holds it. */
public interface GlobalDataObserver {
    void onRestaurantInit(Restaurant restaurant);
}
