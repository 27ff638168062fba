package com.application.zomato.bake.prototype.activities;

import com.zomato.zdatakit.restaurantModals.Restaurant;

/** Handed the restaurant once GlobalData holds it. */
public interface DatabaseManagerCallback {
    void onResult(Restaurant restaurant);
}
