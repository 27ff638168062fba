// Stand-in for the ordering SDK's entry screen (com.library.zomato.ordering): a plain screen that shows
// the restaurant it was handed.
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zomato.zdatakit.restaurantModals.Restaurant;

public class OrderOnlineActivity extends Activity {

    public static void start(Activity from, Restaurant restaurant) {
        from.startActivity(new Intent(from, OrderOnlineActivity.class)
                .putExtra("restaurant_id", restaurant.getId())
                .putExtra("restaurant_name", restaurant.getName())
                .putExtra("restaurant_address", restaurant.getAddress()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TextView text = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setTextSize(18);
        text.setText("Order online from " + intent.getStringExtra("restaurant_name") + "\n"
                + intent.getStringExtra("restaurant_address") + "\nRestaurant " + intent.getIntExtra("restaurant_id", 0));
        setContentView(text);
    }
}
