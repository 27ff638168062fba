// Stand-in for the table-booking SDK's entry point (com.zomato.android.book.init.BookKitHandler):
// opens the plain booking screen for the restaurant it was handed.
package com.zomato.android.book.init;

import android.app.Activity;
import android.content.Intent;

import com.zomato.zdatakit.restaurantModals.Restaurant;

public class BookKitHandler {

    public static void openBooking(Activity from, Restaurant restaurant) {
        from.startActivity(new Intent(from, BookingActivity.class)
                .putExtra("restaurant_id", restaurant.getId())
                .putExtra("restaurant_name", restaurant.getName()));
    }
}
